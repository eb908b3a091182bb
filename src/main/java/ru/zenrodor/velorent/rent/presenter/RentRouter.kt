/*
 * Tracks which rent fragment is on screen and asks the attached view to show the next one. The
 * current tag and last station id are saved to and restored from a Bundle, and after restore an
 * empty tag opens station info. The vehicle id given to the tariff list is kept, so that back from
 * tariffs or vehicle hire returns to station info with it.
 */
package ru.zenrodor.velorent.rent.presenter

import android.os.Bundle
import ru.zenrodor.velorent.core.presenter.BasePresenterContract
import ru.zenrodor.velorent.rent.fragment.StationFragment
import ru.zenrodor.velorent.rent.fragment.TariffListFragment
import ru.zenrodor.velorent.rent.fragment.VehiclesHireFragment

class RentRouter : RentRouterContract.Router {
  private val BUNDLE_CURRENT_FRAGMENT_TAG = RentRouter::class.java.name + ".CURRENT_FRAGMENT_TAG"
  private val BUNDLE_LAST_KNOWN_STATION_ID = RentRouter::class.java.name + ".LAST_KNOWN_STATION_ID"

  private var mView: RentRouterContract.View? = null

  private var mCurrentFragmentTag = ""
  private var mStationId = -1
  /**
   * Holds the id from the last callTariffListFragment until the next callStationInfoFragment
   * resets it to -1.
   */
  private var mTariffVehicleId = -1

  override fun attachView(view: BasePresenterContract.View) {
    mView = view as RentRouterContract.View
  }

  override fun detachView() {
    mView = null
  }

  override fun onRestoreInstance(savedInstanceState: Bundle?) {

    if (savedInstanceState != null) {
      mCurrentFragmentTag = savedInstanceState.getString(BUNDLE_CURRENT_FRAGMENT_TAG, "")

      mStationId = savedInstanceState.getInt(BUNDLE_LAST_KNOWN_STATION_ID, -1)
    }

    // On a first start with no bundle the tag is still empty, so station info opens with
    // mTariffVehicleId, which is -1 unless a tariff list was opened before.
    if (mCurrentFragmentTag.isEmpty()) {
      callStationInfoFragment(mTariffVehicleId)
    }

  }

  override fun onSaveInstanceState(outState: Bundle?) {
    outState?.putString(BUNDLE_CURRENT_FRAGMENT_TAG, mCurrentFragmentTag)
    outState?.putInt(BUNDLE_LAST_KNOWN_STATION_ID, mStationId)
  }

  override fun storeStationId(stationId: Int) {
    mStationId = stationId
  }
  /**
   * Handle back button Callback
   * @return handled or default action by activity
   */
  override fun onBackPressed(): Boolean {


    // Back from tariffs or vehicle hire reopens station info, and false leaves back handling to
    // the activity.
    if (listOf(TariffListFragment.FRAGMENT_TAG,
        VehiclesHireFragment.FRAGMENT_TAG).contains(mCurrentFragmentTag)) {
      callStationInfoFragment(mTariffVehicleId)
      return true
    }

    return false

  }

  override fun callVehiclesHireFragment(): Boolean {
    mCurrentFragmentTag = VehiclesHireFragment.FRAGMENT_TAG
    mView?.showVehiclesHireFragment()
    return true
  }

  override fun callStationInfoFragment(vehicleIdForRent: Int): Boolean {
    mCurrentFragmentTag = StationFragment.FRAGMENT_TAG
    // With no view attached the show call is skipped, but the tag is still set, so a later save
    // records station info.
    mView?.showStationInfoFragment(mStationId, vehicleIdForRent)
    // Example: tariffs for vehicle 7, then back. onBackPressed passes 7 here, the view gets 7, and
    // only then the field becomes -1.
    mTariffVehicleId = -1
    return true
  }

  override fun callTariffListFragment(vehicleId: Int): Boolean {
    mTariffVehicleId = vehicleId
    mCurrentFragmentTag = TariffListFragment.FRAGMENT_TAG
    mView?.showTariffsListFragment(vehicleId)
    return true
  }
}
