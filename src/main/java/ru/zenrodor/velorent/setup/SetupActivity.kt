/*
 * Hosts the setup flow in one fragment container and lets an injected router decide the
 * navigation. The activity builds its Dagger subcomponent, binds its views, attaches itself to the
 * router and, on a fresh start only, asks the router to begin the scenario. The router then calls
 * back the show methods, which swap fragments into the container, or store the request while the
 * activity is paused and show it in onResume. Saved state holds the current fragment tag and the
 * router's own state. Payment registration runs as a separate activity, and its result ends setup
 * by opening the map.
 */
package ru.zenrodor.velorent.setup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView
import butterknife.ButterKnife

import javax.inject.Inject

import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.dagger.ComponentHolder
import ru.zenrodor.velorent.core.data.ErrorInfo
import ru.zenrodor.velorent.map.MapActivity
import ru.zenrodor.velorent.payments.PaymentActivity
import ru.zenrodor.velorent.setup.di.SetupActivityComponent
import ru.zenrodor.velorent.setup.di.SetupActivityModule
import ru.zenrodor.velorent.setup.fragments.RegisterUserFragment
import ru.zenrodor.velorent.setup.fragments.RulesFragment
import ru.zenrodor.velorent.setup.fragments.SetupInfoFragment
import ru.zenrodor.velorent.setup.fragments.SignInFragment
import ru.zenrodor.velorent.setup.presenters.SetupActivityRouterContract
import ru.zenrodor.velorent.ui.base.BaseActivity
import ru.zenrodor.velorent.ui.base.BaseFragment

class SetupActivity : BaseActivity(), SetupActivityRouterContract.View {

    private val BUNDLE_OPENED_FRAGMENT = "javaClass.BUNDLE_OPENED_FRAGMENT"
    /**
     * Request code for the payment activity, checked in onActivityResult to find that result.
     */
    private val ARG_PAYMENT_REGISTER = 1

    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar

    @BindView(R.id.toolbar_progress)
    lateinit var mProgressBar: ProgressBar

    @BindView(R.id.text_validation_error)
    lateinit var mErrorTextView: TextView

    @Inject
    lateinit var mRouter: SetupActivityRouterContract.Presenter

    private lateinit var mComponent: SetupActivityComponent

    // Fragment requested while the activity was paused; shown on resume
    private var mWaitingFragment: BaseFragment? = null
    /**
     * Tag of the fragment last committed by showFragment, kept across recreation through the saved
     * bundle.
     */
    private var mCurrentOpenedFragment: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_holder)
        // The component must be built and injected before mRouter is first used below, and
        // ButterKnife must bind before mToolbar is read.
        mComponent = ComponentHolder.applicationComponents(applicationContext)
                .plus(SetupActivityModule(this))
        mComponent.inject(this)
        ButterKnife.bind(this)
        setSupportActionBar(mToolbar)
        mRouter.attachView(this)
        // The scenario starts only when there is no saved state; after recreation the router
        // restores itself in onRestoreInstanceState instead. The login flag is read from the
        // launching intent's extras and defaults to false.
        savedInstanceState ?: mRouter.startScenario(intent.extras.getBoolean(BUNDLE_WITH_LOGIN, false))
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        if (outState != null) {
            outState.putString(BUNDLE_OPENED_FRAGMENT, mCurrentOpenedFragment)
            mRouter.onSaveInstanceState(outState)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState != null) {
            mCurrentOpenedFragment = savedInstanceState.getString(BUNDLE_OPENED_FRAGMENT, null)
            mRouter.onRestoreInstance(savedInstanceState)
        }
    }

    override fun onResume() {
        super.onResume()
        if (mWaitingFragment != null) {
            showFragment(mWaitingFragment !!)
            mWaitingFragment = null
        }
    }

    override fun onBackPressed() {
        // Back handling goes entirely to the router, and super is not called, so the activity does
        // not finish by default here.
        mRouter.onBackPressed()
    }


    override fun showNetworkError() {
        mErrorTextView.text = getString(R.string.network_disabled_error)
        mErrorTextView.visibility = View.VISIBLE
    }


    /**
     * Showing progress also hides the error text, while hiding progress leaves the error view as
     * it was.
     */
    override fun toggleProgressBar(enabled: Boolean) {
        if (enabled) {
            mProgressBar.visibility = View.VISIBLE
            mErrorTextView.visibility = View.GONE
        } else {
            mProgressBar.visibility = View.GONE
        }
    }

    override fun toggleError(error: ErrorInfo) {
        if (error.active) {
            mErrorTextView.text = error.message
            mErrorTextView.visibility = View.VISIBLE
        } else {
            mErrorTextView.text = ""
            mErrorTextView.visibility = View.GONE
        }
    }


    override fun setupDone() {
        startActivity(Intent(this, MapActivity::class.java))
        finish()
    }

    override fun showInfoPagesFragment() {
        showFragment(SetupInfoFragment.getInstance())
    }

    override fun showSignInFragment() {
        showFragment(SignInFragment.getInstance())
    }

    override fun showRulesFragment() {
        showFragment(RulesFragment())
    }

    override fun showRegisterFragment() {
        showFragment(RegisterUserFragment())
    }

    override fun showPayInfoFragment() {
        startActivityForResult(Intent(this, PaymentActivity::class.java), ARG_PAYMENT_REGISTER)
    }


    /**
     * The tag selects the matching typed inject overload, and a tag that matches none of the four
     * injects nothing.
     */
    override fun injectFragment(fragment: BaseFragment, tag: String) {
        when (tag) {
            RulesFragment.FRAGMENT_TAG -> mComponent.inject(fragment as RulesFragment)
            RegisterUserFragment.FRAGMENT_TAG -> mComponent.inject(fragment as RegisterUserFragment)
            SetupInfoFragment.FRAGMENT_TAG -> mComponent.inject(fragment as SetupInfoFragment)
            SignInFragment.FRAGMENT_TAG -> mComponent.inject(fragment as SignInFragment)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ARG_PAYMENT_REGISTER) {
            when (resultCode) {
                Activity.RESULT_OK -> Toast.makeText(this, R.string.payments_registered, Toast.LENGTH_SHORT).show()
                Activity.RESULT_CANCELED -> Toast.makeText(this, R.string.payments_not_registered, Toast.LENGTH_SHORT).show()
            }
            // Any result for the payment request, including codes other than OK and CANCELED,
            // which show no toast, ends setup and opens the map.
            setupDone()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching keeps the router from calling back into this destroyed activity.
        mRouter.detachView()
    }


    private fun showFragment(fragment: BaseFragment) {
        // While paused, the fragment is only stored, so a later request replaces an earlier one
        // and only the newest is shown on resume.
        if (isPaused()) {
            mWaitingFragment = fragment
        } else {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.content_fragment, fragment)
            transaction.commit()
            // The tag is recorded only when a transaction is actually committed.
            mCurrentOpenedFragment = fragment.baseFragmentTag
        }
    }

    companion object {
        /**
         * Intent extra key read in onCreate to tell the router whether the flow starts with login.
         */
        val BUNDLE_WITH_LOGIN = "javaClass.BUNDLE_WITH_LOGIN"
    }

}
