/*
 * Tracks which screen the map activity shows, and turns drawer picks, back presses and rules
 * acceptance into view calls. Each call* method stores the screen's fragment tag in
 * mCurrentFragmentTag before asking the view to show that screen, so back handling and state
 * saving see the screen last requested. The tag and the last known station id are written to the
 * instance bundle and read back in onRestoreInstance. An empty tag there makes the map the first
 * screen.
 */
package ru.zenrodor.velorent.map.presenter

import android.os.Bundle
import android.view.MenuItem

import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.presenter.BasePresenterContract
import ru.zenrodor.velorent.map.fragment.CurrentOrdersFragment
import ru.zenrodor.velorent.map.fragment.MapFragment
import ru.zenrodor.velorent.map.fragment.NotificationsFragment
import ru.zenrodor.velorent.map.fragment.StationsListFragment
import ru.zenrodor.velorent.payments.view.PaymentFragment
import ru.zenrodor.velorent.setup.fragments.RulesFragment

class MapActivityPresenter : MapActivityPresenterContract.Presenter {

    /**
     * Set by attachView and cleared by detachView. Every view call uses a safe call, so calls made
     * while detached only update the tag.
     */
    private var mView: MapActivityPresenterContract.View? = null

    /**
     * Empty means no screen has been chosen yet; onRestoreInstance treats that as a first start.
     */
    private var mCurrentFragmentTag: String = ""

    private var mLastKnownStationId: Int = -1

    /**
     * The class name prefix keeps these keys apart from other entries in the same bundle.
     */
    private val BUNDLE_CURRENT_FRAGMENT_TAG = MapActivityPresenter::class.java.name + ".CURRENT_FRAGMENT_TAG"
    private val BUNDLE_LAST_KNOWN_STATION_ID = MapActivityPresenter::class.java.name + ".LAST_KNOWN_STATION_ID"

    override fun attachView(view: BasePresenterContract.View) {
        mView = view as MapActivityPresenterContract.View
    }

    override fun detachView() {
        mView = null
    }

    override fun onDrawerMenuItem(item: MenuItem): Boolean {
        // Returns true when the screen was switched. Items marked not implemented report that to
        // the view and, like unknown ids, fall through to false.
        when(item.itemId){
            R.id.action_stations -> return callStationsFragment()
            R.id.action_rent -> return callCurrentOrdersFragment()
            R.id.action_notifications -> return callNotificationsFragment()
            R.id.action_settings -> {
                //TODO: implement
                mView?.menuItemNotImplemented()
            }

            R.id.action_map -> return callMapFragment()
            R.id.action_transport ->{
                //TODO: implement
                mView?.menuItemNotImplemented()
            }
            R.id.action_rules -> return callRulesFragment()
            R.id.action_routes ->{
                //TODO: implement
                mView?.menuItemNotImplemented()
            }
            R.id.action_history ->{
                //TODO: implement
                mView?.menuItemNotImplemented()
            }
        }
        return false
    }

    /**
     * A restored non-empty tag leaves the screen as it is, with no show call. A null bundle or an
     * empty tag shows the map.
     */
    override fun onRestoreInstance(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            mCurrentFragmentTag = savedInstanceState.getString(BUNDLE_CURRENT_FRAGMENT_TAG, "")
            mLastKnownStationId = savedInstanceState.getInt(BUNDLE_LAST_KNOWN_STATION_ID, -1)

        }

        if (mCurrentFragmentTag.isEmpty())
            callMapFragment()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        outState?.putString(BUNDLE_CURRENT_FRAGMENT_TAG, mCurrentFragmentTag)

        outState?.putInt(BUNDLE_LAST_KNOWN_STATION_ID, mLastKnownStationId)
    }

    override fun onBackPressed(): Boolean {
        // Returns false, leaving the back press to the caller, when no screen is set, the map is
        // current, or the tag is not in the list. For example, back from the payment screen shows
        // the map and returns true.
        if (!mCurrentFragmentTag.isEmpty() && !mCurrentFragmentTag.equals(MapFragment.FRAGMENT_TAG)) {
            // Back from any of these screens returns to the map.
            if(arrayOf(StationsListFragment.FRAGMENT_TAG, NotificationsFragment.FRAGMENT_TAG,PaymentFragment.FRAGMENT_TAG, RulesFragment.FRAGMENT_TAG, CurrentOrdersFragment.FRAGMENT_TAG)
                    .contains(mCurrentFragmentTag)) {
                callMapFragment()
                return true
            }
        }
        return false
    }

    override fun callStationInfo(stationId: Int) {
        mView?.callStationInfo(stationId)
    }

    private fun callMapFragment(): Boolean {
        mCurrentFragmentTag = MapFragment.FRAGMENT_TAG

        mView?.showMapFragment()

        return true
    }


    override fun callCurrentOrdersFragment(): Boolean {
        mCurrentFragmentTag = CurrentOrdersFragment.FRAGMENT_TAG

        mView?.showCurrentOrdersFragment()

        return true
    }

    private fun callStationsFragment(): Boolean {
        mCurrentFragmentTag = StationsListFragment.FRAGMENT_TAG

        mView?.showStationsListFragment()

        return true
    }

    override fun callPayment(): Boolean {
        mCurrentFragmentTag = PaymentFragment.FRAGMENT_TAG

        mView?.showPaymentFragment()

        return true
    }

    override fun callNotificationsFragment(): Boolean {
        mCurrentFragmentTag = NotificationsFragment.FRAGMENT_TAG

        mView?.showNotificationsFragment()

        return true
    }

    private fun callRulesFragment(): Boolean {
        mCurrentFragmentTag = RulesFragment.FRAGMENT_TAG

        mView?.showRulesFragment()

        return true
    }

    /**
     * Accepting the rules leads back to the map screen.
     */
    override fun onAcceptRules() {
        callMapFragment()
    }
}
