/*
 * Declares the hire screen contract. The presenter pushes order lists, the payment sum, progress
 * and modal state, and payment or unlock results to the View. The View calls back to pay, to
 * unlock one order's slot or to unlock every available one.
 */
package ru.zenrodor.velorent.rent.presenter

import org.json.JSONObject

import ru.zenrodor.velorent.core.data.ErrorInfo
import ru.zenrodor.velorent.core.pojo.VehicleInfo
import ru.zenrodor.velorent.core.pojo.order.FullOrderAnswer
import ru.zenrodor.velorent.core.presenter.BasePresenterContract

interface VehiclesHirePresenterContract {

    interface View : BasePresenterContract.View  {

        fun showProceedOrderControlsView()

        fun showUnlockAllView()

        /**
         * Receives the latest order answer together with every vehicle the data service has
         * cached.
         */
        fun showCurrentOrders(orders: Array<FullOrderAnswer>, vehicles: Array<VehicleInfo>)

        fun updateRequestedSum(sum : Int, currency: String)

        fun notifyPaymentSuccess()

        fun showProgressModal(messageResource: Int)

        fun hideProgressModal()

        fun orderPayFailed(error: Throwable)

        fun toggleError(error: ErrorInfo)

        fun toggleProgress(enabled: Boolean)

        /**
         * Receives the order id and the JSON result of that order's slot unlock request.
         */
        fun notifyUnlocked(orderId: Int, res: JSONObject)

        fun showErrorState(orders: List<FullOrderAnswer>)

        fun hideAllButtons()

        fun toggleSlotUnlockError(error: Throwable)
    }

    interface Presenter : BasePresenterContract.Presenter {

        fun payOrders()

        fun sendSlotUnlockRequest(orderId: Int)

        fun unlockAllAvailable()
    }
}
