/*
 * Contract between the rent router and the activity view; router calls pick a screen, and the view
 * only displays it. In RentRouter every call method returns true.
 */
package ru.zenrodor.velorent.rent.presenter

import ru.zenrodor.velorent.core.presenter.BasePresenterContract

interface RentRouterContract {

  interface Router : BasePresenterContract.Presenter {
    fun storeStationId(stationId: Int)
    fun onBackPressed(): Boolean
    fun callVehiclesHireFragment(): Boolean
    fun callStationInfoFragment(vehicleIdForRent: Int): Boolean
    fun callTariffListFragment(vehicleId: Int): Boolean
  }

  interface View : BasePresenterContract.View {
    fun showVehiclesHireFragment()
    /**
     * In RentRouter, stationId comes from storeStationId or from saved state, and -1 if neither
     * set it.
     */
    fun showStationInfoFragment(stationId: Int, vehicleIdForRent: Int)
    fun showTariffsListFragment(vehicleId: Int)
  }
}
