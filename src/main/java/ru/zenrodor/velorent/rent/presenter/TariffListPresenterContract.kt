/*
 * Pairs the tariff-list actions with the two view outcomes: a non-empty tariff array with the
 * current id, or the empty view.
 */
package ru.zenrodor.velorent.rent.presenter

import ru.zenrodor.velorent.core.pojo.TariffInfo
import ru.zenrodor.velorent.core.presenter.BasePresenterContract

interface TariffListPresenterContract {

    interface Presenter : BasePresenterContract.Presenter {
        fun requestTariffs(vehicleId: Int)

        fun setCurrentTariff(vehicleId: Int, tariffId: Int)
    }

    interface View : BasePresenterContract.View {
        fun showTariffs(tariffs: Array<TariffInfo>, currentId: Int)

        fun showEmptyView()
    }
}
