/*
 * Fetches the payment start URL for an attached view. Attaching calls loadUrl, which runs the
 * service call through RxUtils.makeBackground and passes the URL or the error to the view. Both
 * outcomes release the subscription first. Detaching only drops the view, so a result that arrives
 * later is skipped by the safe call.
 */
package ru.zenrodor.velorent.payments.presenters

import android.content.Context

import io.reactivex.disposables.Disposable

import ru.zenrodor.velorent.core.dataservices.IPaymentService
import ru.zenrodor.velorent.core.util.RxUtils

class PaymentPresenter(private val mService: IPaymentService, private val mContext: Context) : PaymentPresenterContract.Presenter {

    private var mView: PaymentPresenterContract.View? = null
    private var mSubscription: Disposable? = null

    override fun attachView(view: PaymentPresenterContract.View) {
        this.mView = view
        this.loadUrl()
    }

    override fun isAttached(): Boolean {
        return mView != null
    }

    override fun loadUrl() {
        mSubscription = RxUtils.makeBackground(mService.getPaymasterStartUrl(mContext)).subscribe({
            url ->
            finalizeSubscription()
            mView?.openUrl(url)
        }) { error ->
            finalizeSubscription()
            mView?.showGetURLError(error)
        }
    }

    override fun detachView() {
        mView = null

    }

    /**
     * Dispose is skipped when the subscription is already disposed, and clearing the field lets a
     * later loadUrl start fresh.
     */
    private fun finalizeSubscription() {
        if (mSubscription != null && !mSubscription!!.isDisposed)
            mSubscription!!.dispose()
        mSubscription = null
    }
}
