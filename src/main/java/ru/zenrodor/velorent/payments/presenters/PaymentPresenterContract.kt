/*
 * Defines the two sides of the payment screen: a presenter is attached to a view and drives it
 * through callbacks such as openUrl and showGetURLError.
 */
package ru.zenrodor.velorent.payments.presenters

interface PaymentPresenterContract {

    interface View {
        fun showGetURLError(error: Throwable)
        fun openUrl(url: String)
        fun registerDone(success: Boolean)
        fun onErrorReceived(msg: String)
    }

    interface Presenter {
        fun attachView(view: View)
        fun isAttached(): Boolean
        fun detachView()
        fun loadUrl()
    }
}
