package ru.zenrodor.velorent.rent.presenter

import ru.zenrodor.velorent.core.pojo.TariffInfo
import ru.zenrodor.velorent.core.presenter.BasePresenterContract

interface TariffListPresenterContract {

    interface Presenter : BasePresenterContract.Presenter {
        fun requestTariffs(mVehicleId: Int)

        /**
         * A tariffId of -1 keeps the vehicle's current tariff.
         */
        fun setCurrentTariff(mVehicleId: Int, tariffId: Int)
    }

    interface View : BasePresenterContract.View {
        /**
         * currentId is the vehicle's current tariff id, so the view can mark it in the list.
         */
        fun showTariffs(mTariffs: Array<TariffInfo>, currentId: Int)

        fun showEmptyView()
    }
}
