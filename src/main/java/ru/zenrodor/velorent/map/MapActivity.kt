/*
 * Hosts the main screen, where a navigation drawer and toolbar surround a content area whose
 * fragment the presenter chooses. onCreate builds a Dagger subcomponent, injects both presenters,
 * binds views with ButterKnife, and then attaches itself as the presenter's view. The presenter
 * drives navigation by calling back the show methods, and each of them goes through showFragment,
 * which replaces the content container or, while paused, keeps the fragment for onResume. The user
 * presenter fills the drawer header and runs a notifications timer, and both presenters are
 * detached in onDestroy.
 */
package ru.zenrodor.velorent.map

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView
import butterknife.ButterKnife

import javax.inject.Inject

import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.dagger.ComponentHolder
import ru.zenrodor.velorent.core.presenter.UserPresenter
import ru.zenrodor.velorent.core.util.Preferences
import ru.zenrodor.velorent.map.di.MapActivityComponent
import ru.zenrodor.velorent.map.di.MapActivityModule
import ru.zenrodor.velorent.map.fragment.CurrentOrdersFragment
import ru.zenrodor.velorent.map.fragment.MapFragment
import ru.zenrodor.velorent.map.fragment.NotificationsFragment
import ru.zenrodor.velorent.map.fragment.StationsListFragment
import ru.zenrodor.velorent.map.presenter.MapActivityPresenterContract
import ru.zenrodor.velorent.payments.PaymentActivity
import ru.zenrodor.velorent.rent.RentActivity
import ru.zenrodor.velorent.setup.fragments.RulesFragment
import ru.zenrodor.velorent.ui.base.BaseActivity
import ru.zenrodor.velorent.ui.base.BaseFragment

class MapActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener, MapActivityPresenterContract.View {

	/**
	 * Request codes for startActivityForResult. Only the payment code is matched in
	 * onActivityResult.
	 */
	private val REQUEST_PAYMENT_REGISTER = 1
	private val REQUEST_STATION_INFO = 2

	/**
	 * Fragment asked for while the activity was paused. onResume shows it and then clears it, so
	 * it is shown once.
	 */
	private var mWaitingFragment: BaseFragment? = null
	/**
	 * Tag of the last fragment actually committed. A deferred fragment does not change it until it
	 * is shown.
	 */
	private var mCurrentFragment: String? = null
	/**
	 * Built in onCreate and reused by injectFragment, so it must not be read before onCreate runs.
	 */
	lateinit var component: MapActivityComponent
		private set

	@Inject
	lateinit var mActivityPresenter: MapActivityPresenterContract.Presenter
	@Inject
	lateinit var mUserPresenter: UserPresenter

	@BindView(R.id.drawer_layout)
	lateinit var mDrawerLayout: DrawerLayout
	@BindView(R.id.nav_view)
	lateinit var mNavigationView: NavigationView
	@BindView(R.id.toolbar)
	lateinit var mToolbar: Toolbar
	@BindView(R.id.toolbar_progress)
	lateinit var mProgressBar: ProgressBar
	@BindView(R.id.version_info)
	lateinit var mVersionInfo: TextView

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContentView(R.layout.activity_map)

		// Injection must come before attachView and setupHeaderView, because the lateinit
		// presenters throw if they are read while unset.
		component = ComponentHolder.applicationComponents(applicationContext)
				.plus(MapActivityModule(this))
		component.inject(this)

		// Binding must come before setSupportActionBar, the toggle and the header setup, which all
		// use bound views.
		ButterKnife.bind(this)
		setSupportActionBar(mToolbar)
		mActivityPresenter.attachView(this)
		setupHeaderView()

		val toggle = ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
		// Aligns the toolbar indicator with the drawer's current open or closed state.
		toggle.syncState()
		mNavigationView.setNavigationItemSelectedListener(this)
		mVersionInfo.text = "Ver:1.0.3.3"

		// On a first launch the bundle is null. The presenter also gets it again in
		// onRestoreInstanceState.
		mActivityPresenter.onRestoreInstance(savedInstanceState)
		mUserPresenter.startNotificationsTimer(this)

		// When payment is not registered, OK asks the presenter to start payment and Cancel only
		// dismisses the dialog.
		if (!Preferences.getPaymentAvailable(this)) {
			AlertDialog.Builder(this, R.style.VeloDialogTheme)
					.setMessage(getString(R.string.error_payments_not_registered))
					.setPositiveButton(android.R.string.ok) { dialog, which -> mActivityPresenter.callPayment() }
					.setNegativeButton(android.R.string.cancel) { dialog, which ->
					}
					.create()
					.show()
		}

	}

	override fun onResume() {
		super.onResume()
		if (mWaitingFragment != null) {
			showFragment(mWaitingFragment!!)
			mWaitingFragment = null
		}
	}

	override fun onSaveInstanceState(outState: Bundle?) {
		super.onSaveInstanceState(outState)
		mActivityPresenter.onSaveInstanceState(outState)
	}

	override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
		super.onRestoreInstanceState(savedInstanceState)
		mActivityPresenter.onRestoreInstance(savedInstanceState)
	}

	override fun onDestroy() {
		super.onDestroy()
		mActivityPresenter.detachView()
		mUserPresenter.detachView()
	}

	override fun onBackPressed() {
		// An open drawer takes the back press first. Next the presenter may consume it by
		// returning true, and only otherwise does the default back run.
		if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
			mDrawerLayout.closeDrawer(Gravity.START)
		} else {
			if (mActivityPresenter.onBackPressed()) return
			super.onBackPressed()
		}
	}

	override fun onNavigationItemSelected(item: MenuItem): Boolean {
		return mActivityPresenter.onDrawerMenuItem(item)
	}

	/////PRESENTER VIEW
	override fun showPaymentFragment() {
		// Opens PaymentActivity, and its result comes back to onActivityResult under
		// REQUEST_PAYMENT_REGISTER.
		val intent = Intent(this, PaymentActivity::class.java)
		startActivityForResult(intent, REQUEST_PAYMENT_REGISTER)
	}

	override fun showStationsListFragment() {
		showFragment(StationsListFragment.getInstance())
	}

	override fun menuItemNotImplemented() {
		Toast.makeText(this, "Menu item not implemented yet", Toast.LENGTH_SHORT).show()
	}

	override fun showMapFragment() {
		showFragment(MapFragment.getInstance())
	}


	override fun showNotificationsFragment() {
		showFragment(NotificationsFragment.getInstance())
	}

	override fun showRulesFragment() {
		showFragment(RulesFragment.getInstance())
	}

	override fun showCurrentOrdersFragment() {
		showFragment(CurrentOrdersFragment.getInstance())
	}

	override fun toggleProgressBar(enabled: Boolean) {
		mProgressBar.visibility = if (enabled) View.VISIBLE else View.GONE
	}

	override fun injectFragment(fragment: BaseFragment, tag: String) {
		// The tag decides the cast. A tag that does not match the fragment's real type throws
		// ClassCastException, and an unknown tag injects nothing.
		if (tag == RulesFragment.FRAGMENT_TAG) {
			component.inject(fragment as RulesFragment)
		} else if (tag == NotificationsFragment.FRAGMENT_TAG) {
			component.inject(fragment as NotificationsFragment)
		} else if (tag == MapFragment.FRAGMENT_TAG) {
			component.inject(fragment as MapFragment)
		} else if (tag == StationsListFragment.FRAGMENT_TAG) {
			component.inject(fragment as StationsListFragment)
		} else if (tag == CurrentOrdersFragment.FRAGMENT_TAG) {
			component.inject(fragment as CurrentOrdersFragment)
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (requestCode == REQUEST_PAYMENT_REGISTER) {
			// Result codes other than OK and CANCELED show no toast.
			if (resultCode == Activity.RESULT_OK) {
				Toast.makeText(this, R.string.payments_registered, Toast.LENGTH_SHORT).show()
			} else if (resultCode == Activity.RESULT_CANCELED) {
				Toast.makeText(this, R.string.payments_not_registered, Toast.LENGTH_SHORT).show()
			}
		}
	}

	override fun callStationInfo(stationId: Int) {
		val intent = Intent(this, RentActivity::class.java)
		// The station id goes to RentActivity as an extra under its ARG_STATION_ID key.
		intent.putExtra(RentActivity.ARG_STATION_ID, stationId)
		startActivityForResult(intent, REQUEST_STATION_INFO)
	}

	private fun closeDrawer() {
		if (mDrawerLayout.isDrawerOpen(Gravity.START)) mDrawerLayout.closeDrawer(Gravity.START)
	}

	// While paused, the fragment is kept and shown on the next resume
	private fun showFragment(fragment: BaseFragment) {
		closeDrawer()
		// Deferring while paused keeps the transaction from committing after state is saved, which
		// commit() rejects with IllegalStateException.
		if (isPaused) {
			mWaitingFragment = fragment
		} else {
			val transaction = supportFragmentManager.beginTransaction()
			// replace removes whatever fragment is currently in map_content before adding the new
			// one.
			transaction.replace(R.id.map_content, fragment)
			transaction.commit()
			mCurrentFragment = fragment.baseFragmentTag
		}
	}

	private fun setupHeaderView() {
		// With no header at index 0, the user presenter is never attached and updateUserInfo is
		// not called.
		val headerView = mNavigationView.getHeaderView(0)
		if (null != headerView) {
			val nameField = headerView.findViewById<TextView>(R.id.user_name)
			val surnameField = headerView.findViewById<TextView>(R.id.user_surname)
			val phoneField = headerView.findViewById<TextView>(R.id.user_phone)

			mUserPresenter.attachView(nameField, surnameField, phoneField)
			mUserPresenter.updateUserInfo()
		}
	}

}
