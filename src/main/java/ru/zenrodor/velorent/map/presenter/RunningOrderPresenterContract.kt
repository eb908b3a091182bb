/*
 * Running-order screen contract. The view shows FullOrderAnswer arrays or hides the orders panel,
 * and the presenter adds only the base lifecycle.
 */
package ru.zenrodor.velorent.map.presenter

import ru.zenrodor.velorent.core.pojo.order.FullOrderAnswer
import ru.zenrodor.velorent.core.presenter.BasePresenterContract

interface RunningOrderPresenterContract {
    interface View : BasePresenterContract.View {
        fun showCurrentOrders(ordersArray : Array<FullOrderAnswer>)
        fun hideOrdersView()
    }

    interface Presenter : BasePresenterContract.Presenter{

    }
}
