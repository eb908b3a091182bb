/*
 * Declares both sides for the activity that hosts the map screens: the view shows each screen on
 * request, and the presenter takes drawer and back events plus the rules-screen callback.
 */
package ru.zenrodor.velorent.map.presenter

import android.view.MenuItem

import ru.zenrodor.velorent.core.presenter.BasePresenterContract
import ru.zenrodor.velorent.setup.presenters.IRulesFragmentCallback

interface MapActivityPresenterContract {
    interface View : BasePresenterContract.View {
        fun callStationInfo(stationId: Int)
        fun showMapFragment()
        fun showCurrentOrdersFragment()
        fun showStationsListFragment()
        fun showPaymentFragment()
        fun showNotificationsFragment()
        fun showRulesFragment()
        /**
         * Called for drawer items that do not lead to a screen yet.
         */
        fun menuItemNotImplemented()
    }

    interface Presenter : BasePresenterContract.Presenter, IRulesFragmentCallback{
        fun onDrawerMenuItem(item: MenuItem):Boolean
        fun onBackPressed():Boolean
        fun callStationInfo(stationId : Int)
        fun callCurrentOrdersFragment(): Boolean
        fun callPayment(): Boolean
        fun callNotificationsFragment(): Boolean
    }
}
