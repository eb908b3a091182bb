/*
 * Shows and changes the tariff of one cached vehicle. requestTariffs reads the vehicle from the
 * service cache and shows its tariffs with the current tariff id. It shows the empty view instead
 * when the vehicle is missing or its tariff array is null or empty. setCurrentTariff writes the
 * chosen tariff through the service and then calls requestTariffs to refresh the list.
 */
package ru.zenrodor.velorent.rent.presenter

import android.os.Bundle

import ru.zenrodor.velorent.core.dataservices.IVehiclesControlService
import ru.zenrodor.velorent.core.presenter.BasePresenterContract

class TariffListPresenter(private val mService : IVehiclesControlService)
    : TariffListPresenterContract.Presenter {

    private var mView: TariffListPresenterContract.View? = null

    override fun attachView(view: BasePresenterContract.View) {
        // A view that does not implement TariffListPresenterContract.View makes this cast throw
        // ClassCastException.
        mView = view as TariffListPresenterContract.View
    }

    override fun detachView() {
        mView = null
    }

    override fun requestTariffs(vehicleId: Int) {
        val vehicle = mService.getCachedVehicleById(vehicleId)
        if (vehicle?.mTariffs != null && vehicle.mTariffs!!.isNotEmpty()) {
            mView?.showTariffs(vehicle.mTariffs!!, vehicle.mCurrentTariffId)
        } else {
            mView?.showEmptyView()
        }
    }

    override fun setCurrentTariff(vehicleId: Int, tariffId: Int) {
        val vehicle = mService.getCachedVehicleById(vehicleId)
        if (vehicle != null) {
            // A tariffId of -1 reapplies the vehicle's current tariff id; an unknown vehicle
            // leaves both the service and the view untouched.
            if (tariffId == -1) {
                mService.setTariffForVehicle(vehicleId, vehicle.mCurrentTariffId)
            } else {
                mService.setTariffForVehicle(vehicleId, tariffId)
            }
            requestTariffs(vehicleId)
        }
    }

    override fun onRestoreInstance(savedInstanceState: Bundle?) {

    }

    override fun onSaveInstanceState(outState: Bundle?) {

    }
}
