/*
 * Feeds the current-orders view from the data service's order-state stream. onRestoreInstance
 * subscribes on a background scheduler and starts the service's order state timer with the stored
 * context. onSaveInstanceState and detachView dispose of the subscription. Each emitted array goes
 * to the view if one is attached and is kept in mCachedOrders; each error becomes an ErrorInfo
 * shown through toggleError.
 */
package ru.zenrodor.velorent.rent.presenter

import android.content.Context
import android.os.Bundle
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import ru.zenrodor.velorent.core.data.ErrorInfo
import ru.zenrodor.velorent.core.dataservices.IVehiclesControlService
import ru.zenrodor.velorent.core.pojo.order.FullOrderAnswer
import ru.zenrodor.velorent.core.presenter.BasePresenterContract
import ru.zenrodor.velorent.core.util.RxUtils

class CurrentOrdersPresenter(private val mDataService: IVehiclesControlService,
                             private val mContext: Context) : CurrentOrdersPresenterContract.Presenter {
  private var mView: CurrentOrdersPresenterContract.View? = null
  private var mDisposable: Disposable? = null
  private var mCachedOrders: Array<FullOrderAnswer> = arrayOf()
  private var mOrderStatePublisherDisposable: Disposable? = null

  override fun attachView(view: BasePresenterContract.View) {
    mView = view as CurrentOrdersPresenterContract.View
  }

  override fun detachView() {
    mView = null
    unSubscribeOnOrderStatePublisher()
  }

  /**
   * The subscription starts on restore and stops when state is saved or the view is detached; a
   * second restore replaces the earlier one.
   */
  override fun onRestoreInstance(savedInstanceState: Bundle?) {
    subscribeOnOrderStatePublisher()
  }

  override fun onSaveInstanceState(outState: Bundle?) {
    unSubscribeOnOrderStatePublisher()
  }

  private fun subscribeOnOrderStatePublisher() {
    // Disposing first keeps at most one live subscription, so repeated restores do not stack.
    unSubscribeOnOrderStatePublisher()
    // Results are also cached in mCachedOrders.
    mOrderStatePublisherDisposable =
        RxUtils.makeBackground(mDataService.getOrderStatePublisher()).subscribe(Consumer { res ->
            if (mView != null) {
              mView!!.showCurrentOrders(res)
            }
            // Stored even while no view is attached, so the latest array outlasts a detach.
            mCachedOrders = res

        }, Consumer { error ->
            val errorInfo = ErrorInfo(0, error.message ?: "", true)
            if (mView != null) {
              mView!!.toggleError(errorInfo)
            }

        })
    mDataService.startOrderStateTimer(mContext)
  }

  private fun unSubscribeOnOrderStatePublisher() {
    if (mOrderStatePublisherDisposable != null) {
      if (!mOrderStatePublisherDisposable!!.isDisposed) {
        mOrderStatePublisherDisposable!!.dispose()
      }
      mOrderStatePublisherDisposable = null
    }
  }
}
