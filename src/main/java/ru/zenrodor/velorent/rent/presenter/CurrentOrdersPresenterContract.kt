/*
 * Pairs a view that shows order arrays, progress and errors with a presenter that adds nothing to
 * the base presenter contract.
 */
package ru.zenrodor.velorent.rent.presenter

import ru.zenrodor.velorent.core.data.ErrorInfo
import ru.zenrodor.velorent.core.pojo.order.FullOrderAnswer
import ru.zenrodor.velorent.core.presenter.BasePresenterContract

interface CurrentOrdersPresenterContract {
  interface View : BasePresenterContract.View {
    fun showCurrentOrders(orders: Array<FullOrderAnswer>)
    fun toggleProgress(enabled: Boolean)
    fun toggleError(errorInfo: ErrorInfo)
  }

  interface Presenter : BasePresenterContract.Presenter
}
