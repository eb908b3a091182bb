/*
 * Drives the order payment and unlock screen. payOrders runs the background payment call and, on
 * success, subscribes to the service's order-state publisher and starts its order-state timer.
 * Each emitted order array is shown and stored in mCachedOrders, and analyzeOrdersState turns a
 * non-empty array into a single screen state. unlockAllAvailable uses that cache to send one
 * unlock request per paid order. The view is held nullably, so results arriving after detachView
 * are dropped; the publisher subscription is released on detach and on saving state, and restarted
 * in onRestoreInstance.
 */
package ru.zenrodor.velorent.rent.presenter

import android.content.Context
import android.os.Bundle

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.data.ErrorInfo
import ru.zenrodor.velorent.core.dataservices.IVehiclesControlService
import ru.zenrodor.velorent.core.pojo.order.FullOrderAnswer
import ru.zenrodor.velorent.core.presenter.BasePresenterContract
import ru.zenrodor.velorent.core.util.RxUtils

class VehiclesHirePresenter(private val mDataService: IVehiclesControlService,
                            private val mContext: Context,
                            private val mRouter: RentRouterContract.Router)

    : VehiclesHirePresenterContract.Presenter {


    private var mView: VehiclesHirePresenterContract.View? = null
    /**
     * Kept so that a resubscribe or detachView can dispose the previous order-state subscription.
     */
    private var mOrderStatePublisherDisposable : Disposable? = null
    /**
     * Tracks only the payment call; finalizeAsync disposes and clears it.
     */
    private var mDisposable: Disposable? = null
    /**
     * Last answer from the publisher, read by unlockAllAvailable; it starts empty, so unlocking
     * does nothing before the first emission.
     */
    private var mCachedOrders : Array<FullOrderAnswer> = arrayOf()

    override fun attachView(view: BasePresenterContract.View) {
        mView = view as VehiclesHirePresenterContract.View
    }

    override fun detachView() {
        // The view is cleared first, so the finalizeAsync call below touches no view.
        mView = null
        unSubscribeOnOrderStatePublisher()
        finalizeAsync()
    }

    override fun onRestoreInstance(savedInstanceState: Bundle?) {
        subscribeOnOrderStatePublisher()
    }

    /**
     * Pairs with onRestoreInstance: the stream is dropped while state is saved and resumed on
     * restore.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        unSubscribeOnOrderStatePublisher()
    }

    /**
     * On success the modal is not hidden here; analyzeOrdersState hides it once an order reaches
     * status 5, and the error branch hides it on failure.
     */
    override fun payOrders() {
        mView?.showProgressModal(R.string.payment_progress)
        mDisposable = RxUtils.makeBackground(mDataService.proceedOrders(mContext))
                .subscribe(Consumer { _ ->
                    finalizeAsync()
                    subscribeOnOrderStatePublisher()
                }, Consumer { error ->
                    mView?.hideProgressModal()
                    mView?.orderPayFailed(error)
                    finalizeAsync() })

    }

    override fun sendSlotUnlockRequest(orderId: Int) {
        RxUtils.makeBackground(mDataService.sendSlotUnlockByOrderId(mContext, orderId))
                .subscribe(Consumer { res ->
                    mView?.notifyUnlocked(orderId, res)
                }, Consumer { error ->
                    mView?.toggleSlotUnlockError(error)
                })


    }

    private fun subscribeOnOrderStatePublisher() {
        // Disposing first keeps a single live subscription, so repeated calls do not stack
        // handlers.
        unSubscribeOnOrderStatePublisher()
        mView?.toggleProgress(true)
        mOrderStatePublisherDisposable = RxUtils.makeBackground(mDataService.getOrderStatePublisher())
                .subscribe(Consumer { res ->
                    mView?.showCurrentOrders(res, mDataService.getCachedVehicles().toTypedArray())
                    mCachedOrders = res
                    // With an empty answer the list is still shown, but the state analysis is
                    // skipped and the progress hidden.
                    if (res.isNotEmpty()) {
                        analyzeOrdersState(res)
                    } else {
                        mView?.toggleProgress(false)
                    }
                }, Consumer { error ->
                    mView?.toggleProgress(false)
                    mView?.toggleError(ErrorInfo(0, error.message ?: "", true))
                })
        mDataService.startOrderStateTimer(mContext)
    }

    private fun unSubscribeOnOrderStatePublisher() {
        mOrderStatePublisherDisposable?.let  {
            if (!it.isDisposed)  it.dispose()
            mOrderStatePublisherDisposable = null
        }
    }

    override fun unlockAllAvailable() {
        if (mCachedOrders.isNotEmpty()) {
            // Each order with status 5 gets its own request, and each result or error is reported
            // separately through notifyUnlocked or toggleSlotUnlockError.
            mCachedOrders.filter { it.mStatusId == 5 }.forEach { order ->
                sendSlotUnlockRequest(order.mId)
            }
        }
    }

    /**
     * Branch order sets priority. Any order with status 1 wins, so statuses [1, 5] show the
     * payment controls and sum, not the unlock view. The all() check for statuses 3 and 4 never
     * runs on an empty array, because the caller filters that case out.
     */
    private fun analyzeOrdersState(answer: Array<FullOrderAnswer>) {
        //Есть заказы ожидающие оплаты
        if (answer.any { it.mStatusId == 1 }) {
            mView?.toggleProgress(false)
            mView?.showProceedOrderControlsView()
            var sum = 0
            var currency = ""
            // Each awaiting order adds the price of its detail with the lowest mSeqNumber. For
            // example, two orders whose first details cost 100 and 50 give a sum of 150. The
            // currency is overwritten on each order, so the last order with a short code wins.
            answer.filter { it.mStatusId == 1 }.forEach { order ->
                order.mRate?.mDetails?.let {
                    val firstDetail = it.sortedBy { it.mSeqNumber }[0]
                    sum += firstDetail.mPrice
                    order.mRate?.mCurrency?.mShort?.let {  currency = it }
                }
            }
            mView?.updateRequestedSum(sum, currency)
        } else if (answer.all { it.mStatusId == 4 ||  it.mStatusId == 3 }) {
            mView?.toggleProgress(false)
            mView?.hideAllButtons()
        } else if (answer.any { it.mStatusId == 2 }) {
            //сейчас платят
            mView?.showProgressModal(R.string.payment_progress)
        } else if (answer.any { it.mStatusId == 5 }) {
            //Оплачено, отпирайте
            mView?.toggleProgress(false)
            mView?.hideProgressModal()
            mView?.notifyPaymentSuccess()
            mView?.showUnlockAllView()
        } else {
            //Показываем заказы с ошибкой
            mView?.toggleProgress(false)
            // Reached when no order has status 1, 2 or 5 and not all orders have status 3 or 4;
            // only orders with status 7 are passed on.
            mView?.showErrorState(answer.filter { it.mStatusId == 7 })
        }
    }

    /**
     * Runs after the payment call ends and from detachView; it hides the inline progress only, not
     * the modal.
     */
    private fun finalizeAsync() {
        mView?.toggleProgress(false)
        RxUtils.unsubscribe(mDisposable)
        mDisposable = null
    }
}
