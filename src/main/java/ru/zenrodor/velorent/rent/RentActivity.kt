/*
 * Hosts one fragment at a time for the rent flow: station info, vehicles for hire and the tariff
 * list, with an injected router deciding which one to show. onCreate builds a Dagger subcomponent,
 * injects the activity, binds views, attaches the activity to the router, then hands it the
 * station id and saved state. The router drives the screen back through the show*Fragment methods
 * and toggleProgressBar, and fragments are injected by tag through injectFragment. A fragment
 * requested while isPaused is true is held back and committed in onResume, and the router is
 * detached in onDestroy.
 */
package ru.zenrodor.velorent.rent

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ProgressBar
import butterknife.BindView
import butterknife.ButterKnife
import javax.inject.Inject
import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.dagger.ComponentHolder
import ru.zenrodor.velorent.rent.di.RentActivityComponent
import ru.zenrodor.velorent.rent.di.RentActivityModule
import ru.zenrodor.velorent.rent.fragment.StationFragment
import ru.zenrodor.velorent.rent.fragment.TariffListFragment
import ru.zenrodor.velorent.rent.fragment.VehiclesHireFragment
import ru.zenrodor.velorent.rent.presenter.RentRouterContract
import ru.zenrodor.velorent.ui.base.BaseActivity
import ru.zenrodor.velorent.ui.base.BaseFragment

/**
 * Activity Контейнер для{@link StationFragment} и {@link TariffListFragment}.
 */
class RentActivity : BaseActivity(), RentRouterContract.View {

    /**
     * Fragment most recently committed by showFragment; onBackPressed reads its tag to decide who
     * handles back.
     */
    private var mFragment: BaseFragment? = null

    companion object {
        /**
         * Intent extra key built from the Class object's string form, so it carries this class's
         * full name.
         */
        val ARG_STATION_ID = "${RentActivity::class.java}.ARG_STATION_ID"
        /**
         * Request code checked in onActivityResult: a canceled result for it closes the activity.
         */
        val ARG_PAYMENT_REGISTER = 1
    }

    private lateinit var mComponent: RentActivityComponent

    @Inject
    lateinit var mRouter: RentRouterContract.Router

    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar

    @BindView(R.id.toolbar_progress)
    lateinit var mProgressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_holder)
        // The subcomponent must exist before inject runs, and injection must happen before mRouter
        // is used below.
        mComponent = ComponentHolder.applicationComponents(applicationContext)
                .plus(RentActivityModule(this))
        mComponent.inject(this)
        // Must run before setSupportActionBar, because mToolbar is only assigned by this binding.
        ButterKnife.bind(this)
        setSupportActionBar(mToolbar)
        mRouter.attachView(this)
        if (intent != null) {
            // Falls back to -1 when the intent carries no station id.
            mRouter.storeStationId(intent.getIntExtra(ARG_STATION_ID, -1))
        }
        // On a first launch savedInstanceState is null and is still passed on to the router.
        mRouter.onRestoreInstance(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // A fragment queued by showFragment while paused is committed now and the slot is cleared.
        if (mWaitingFragment != null) {
            showFragment(mWaitingFragment!!)
            mWaitingFragment = null
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        mRouter.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        mRouter.onRestoreInstance(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mRouter.detachView()
    }

    override fun onBackPressed() {
        // The router gets the first chance; true means it consumed the press.
        if(mRouter.onBackPressed()) return
        // Only a StationFragment handles back itself, and then the default back is skipped; any
        // other fragment, or none, falls through to the default.
        if(mFragment != null && (mFragment?.getBaseFragmentTag().equals(StationFragment.FRAGMENT_TAG))) {
            mFragment?.onBackPressed()
        }
        else {
            super.onBackPressed()
        }
    }

    override fun toggleProgressBar(enabled: Boolean) {
        mProgressBar.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    override fun injectFragment(fragment: BaseFragment, tag: String) {
        // The when has no else branch, so a fragment with any other tag is left uninjected.
        when (tag) {
            StationFragment.FRAGMENT_TAG -> mComponent.inject(fragment as StationFragment)
            VehiclesHireFragment.FRAGMENT_TAG -> mComponent.inject(fragment as VehiclesHireFragment)
            TariffListFragment.FRAGMENT_TAG -> mComponent.inject(fragment as TariffListFragment)
        }
    }

    override fun showTariffsListFragment(vehicleId: Int) =
                showFragment(TariffListFragment.newInstance(vehicleId))

    override fun showVehiclesHireFragment() =
                showFragment(VehiclesHireFragment.getInstance())

    override fun showStationInfoFragment(stationId: Int, vehicleIdForRent: Int) =
                showFragment(StationFragment.getInstance(stationId, vehicleIdForRent))


    /**
     * @suppress
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a canceled payment-register result finishes the activity; every result still
        // reaches super.
        when {
            requestCode == ARG_PAYMENT_REGISTER && resultCode == Activity.RESULT_CANCELED -> finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private var mCurrentFragment: String? = null

    private var mWaitingFragment: BaseFragment? = null

    private fun showFragment(fragment: BaseFragment) {
        // Only one fragment is kept pending, so a later request while paused replaces an earlier
        // one.
        if (isPaused) mWaitingFragment = fragment
        else {
            mFragment = fragment
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.content_fragment, fragment)
            // The replace is not added to the back stack, so back never returns to the previous
            // fragment.
            transaction.commit()
            mCurrentFragment = fragment.getBaseFragmentTag()
        }
    }

}
