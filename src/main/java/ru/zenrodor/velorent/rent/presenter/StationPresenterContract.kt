/*
 * Declares the contract for a station screen: a View interface of display and error callbacks and
 * a Presenter interface of actions. Both extend the base contract, so a presenter of this kind can
 * be attached to and detached from a matching view.
 */
package ru.zenrodor.velorent.rent.presenter

import ru.zenrodor.velorent.core.data.ErrorInfo
import ru.zenrodor.velorent.core.pojo.StationInRadiusAnswer
import ru.zenrodor.velorent.core.pojo.VehicleInfo
import ru.zenrodor.velorent.core.presenter.BasePresenterContract

interface StationPresenterContract {

    interface View : BasePresenterContract.View {
        /**
         * Receives a count together with a flag; askUserTariffChoice and showHaveUnprocessedOrders
         * are separate callbacks.
         */
        fun setVehiclesChosen(count: Int, haveUnprocessed: Boolean)

        fun askUserTariffChoice(vehicle: VehicleInfo)

        fun showHaveUnprocessedOrders()

        fun showPaymentNotRegisteredError()

        fun showInfo(info: StationInRadiusAnswer)

        fun showVehicles(vehicles: Array<VehicleInfo>)

        fun showVehiclesError(error: Throwable)

        fun showMakeOrderError(error: Throwable)

        fun closeActivity()

        fun showDeleteOrderError(error: Throwable)

        fun toggleError(error: ErrorInfo)

        fun toggleProgress(enabled: Boolean)

        fun updateVehicle(res: VehicleInfo)
    }

    interface Presenter : BasePresenterContract.Presenter {
        fun setupInfo(id: Int)

        fun reservationVehicleStateChanged(vehicleId: Int, userclick: Boolean)

        fun getTariffList(vehicleId: Int)

        fun stopAllOrdersAndExit()
    }
}
