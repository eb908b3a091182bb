/*
 * Entry screen that decides where the user goes next: it waits for network connectivity, then
 * checks the stored auth token through StarterService and routes to the map or to setup. onResume
 * starts a two-second polling subscription, and once a connection appears it stops polling and
 * calls verifyToken, which chains a token check and, if that reports false, a token refresh. The
 * three Disposable fields hold the running subscriptions, and onPause disposes and clears them so
 * each resume restarts the flow from polling. Server errors from the first check leave the user
 * here with a refresh button; the other outcomes open another screen and finish this one.
 */
package ru.zenrodor.velorent.starter

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.app.AppCompatDelegate
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.crashlytics.android.Crashlytics

import io.fabric.sdk.android.Fabric
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.dagger.ComponentHolder
import ru.zenrodor.velorent.core.data.AuthHolder
import ru.zenrodor.velorent.core.dataservices.IUserService
import ru.zenrodor.velorent.core.retrofit.ApiRetrofit
import ru.zenrodor.velorent.core.util.Preferences
import ru.zenrodor.velorent.core.util.RxUtils
import ru.zenrodor.velorent.map.MapActivity
import ru.zenrodor.velorent.payments.PaymentActivity
import ru.zenrodor.velorent.setup.SetupActivity

class StarterActivity : AppCompatActivity() {

    /**
     * Runs in the instance initializer, so vector drawables from resources are enabled before
     * onCreate inflates the layout.
     */
    init {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    /**
     * Built by hand in onCreate from the injected fields, so it cannot be used before injection
     * has run.
     */
    private lateinit var mStarterService: StarterService
    @Inject lateinit var mApiRetrofit: ApiRetrofit
    @Inject lateinit var mAuthHolder: AuthHolder
    @Inject lateinit var mUserService: IUserService

    @BindView(R.id.toolbar) lateinit var mToolbar: Toolbar
    @BindView(R.id.toolbar_progress) lateinit var mProgressBar: ProgressBar
    @BindView(R.id.tv_error_box) lateinit var mErrorBox: TextView
    @BindView(R.id.btn_refresh) lateinit var mRefreshButton: Button

    private var mNetworkConnectionDisposable: Disposable? = null
    /**
     * Reassigned when verifyToken switches from the check to the refresh request, so onPause
     * disposes whichever request is current.
     */
    var mTokenDisposable: Disposable? = null
    private var mPaymentsDisposable: Disposable? = null

    /**
     * Request code for the payment screen; onActivityResult compares against it to route to the
     * map.
     */
    private val ARG_PAYMENT_REGISTER = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_starter)
        // Binding must come before setSupportActionBar and the click listener below, because both
        // use the @BindView fields.
        ButterKnife.bind(this)
        setSupportActionBar(mToolbar)
        // Injection fills the fields that StarterService is built from on the next line; swapping
        // these lines would hit an uninitialized lateinit.
        ComponentHolder.applicationComponents(this).inject(this)
        mStarterService = StarterService(mApiRetrofit, mAuthHolder, this)

        // Retry goes straight to verifyToken, skipping the connectivity poll.
        mRefreshButton.setOnClickListener { verifyToken() }
    }

    override fun onResume() {
        super.onResume()

        this.toggleProgressBar(true)
        // Poll connectivity every 2 seconds until a connection is available
        mNetworkConnectionDisposable = RxUtils.makeBackground(Observable.interval(2, TimeUnit.SECONDS))
                .subscribe({
                    // Observable.interval first emits after one period, so the first check happens
                    // two seconds after resume, not immediately.
                    if (isNetworkConnectionExists()) {
                        // Disposing from inside the subscriber stops further ticks, so verifyToken
                        // starts once per successful poll.
                        mNetworkConnectionDisposable?.dispose()
                        verifyToken()
                    } else {
                        // While offline the poll keeps ticking, so the message and refresh button
                        // are set again every two seconds.
                        if (mErrorBox.visibility != View.VISIBLE) mErrorBox.visibility = View.VISIBLE
                        mErrorBox.text = getString(R.string.error_message_missing_network_connection)
                        mRefreshButton.visibility = View.VISIBLE
                    }

                })
    }

    override fun onPause() {
        super.onPause()
        // Each subscription is disposed and nulled so a later onResume starts fresh and no pending
        // callback touches the views after pause.
        if (mNetworkConnectionDisposable != null && !mNetworkConnectionDisposable!!.isDisposed) {
            mNetworkConnectionDisposable?.dispose()
        }
        mNetworkConnectionDisposable = null
        if (mTokenDisposable != null && !mTokenDisposable!!.isDisposed) {
            mTokenDisposable?.dispose()
        }
        mTokenDisposable = null
        if (mPaymentsDisposable != null && !mPaymentsDisposable!!.isDisposed) {
            mPaymentsDisposable?.dispose()
        }
        mPaymentsDisposable = null
    }

    /**
     * Without a stored password, auth is cleared and setup opens without login. Otherwise a true
     * check goes to the map; false triggers refreshToken, where true reaches the map through
     * checkPaymentsAvailable and false or an error opens setup with login.
     */
    private fun verifyToken() {

        this.toggleProgressBar(true)
        mErrorBox.visibility = View.GONE

        if (Preferences.getPassword(this).isEmpty()) {
            mAuthHolder.clearAuth()
            startSetupActivity(false)
            return
        }

        // StarterService.verifyToken may itself fall back to refreshToken on some HTTP codes, so
        // true here can also mean a new token was just obtained.
        mTokenDisposable = RxUtils.makeBackground(mStarterService.verifyToken())
                .subscribe({ res ->
                    this.toggleProgressBar(false)
                    if (res!!) {
                        startMapActivity()
                    } else {
                        this.toggleProgressBar(true)
                        // The finished check subscription is disposed before the field is
                        // overwritten by the refresh request.
                        mTokenDisposable?.dispose()
                        mTokenDisposable = RxUtils.makeBackground(mStarterService.refreshToken())
                                .subscribe({
                                    this.toggleProgressBar(false)
                                    if (it!!) {
                                        checkPaymentsAvailable()
                                    } else {
                                        startSetupActivity(true)
                                    }
                                }, {
                                    this.toggleProgressBar(false)
                                    mRefreshButton.visibility = View.VISIBLE
                                    if (mRefreshButton.visibility != View.GONE) mRefreshButton.visibility = View.GONE
                                    mErrorBox.visibility = View.VISIBLE
                                    mErrorBox.text = getString(R.string.unknown_error) + ": " + it!!.message
                                    startSetupActivity(true)
                                })
                    }
                }, {
                    // Reached when the first check fails with an HTTP code outside 400, 401, 403
                    // and 404, or with any non-HTTP error.
                    this.toggleProgressBar(false)
                    mRefreshButton.visibility = View.VISIBLE
                    mErrorBox.visibility = View.VISIBLE
                    mErrorBox.text = getString(R.string.server_is_not_available_now)
                })
    }

    /**
     * activeNetworkInfo is null when no network is active; isConnected requires a usable
     * connection, not one still being set up.
     */
    private fun isNetworkConnectionExists(): Boolean {
        val connectivityManager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Showing progress also hides the error box, keeping its space, and the refresh button; hiding
     * progress leaves both unchanged, so callers set them afterwards.
     */
    internal fun toggleProgressBar(enabled: Boolean) {
        if (enabled) {
            mProgressBar.visibility = View.VISIBLE
            mErrorBox.visibility = View.INVISIBLE
            mRefreshButton.visibility = View.GONE
        } else {
            mProgressBar.visibility = View.GONE
        }
    }

    /**
     * Passed as the BUNDLE_WITH_LOGIN extra: false when no password is stored, true after a failed
     * refresh.
     */
    internal fun startSetupActivity(withLogin: Boolean) {
        val intent = Intent(this, SetupActivity::class.java)
        intent.putExtra(SetupActivity.BUNDLE_WITH_LOGIN, withLogin)
        startActivity(intent)
        finish()
    }

    // Payment availability is not checked; goes straight to the map
    internal fun checkPaymentsAvailable() {
        return this.startMapActivity()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result from the payment screen, whatever its resultCode, leads to the map.
        if (requestCode == ARG_PAYMENT_REGISTER) {
            this.startMapActivity()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun showPayInfoFragment() {
        val intent = Intent(this, PaymentActivity::class.java)
        startActivityForResult(intent, ARG_PAYMENT_REGISTER)
    }

    /**
     * finish removes this screen from the back stack, so Back from the map does not return here.
     */
    internal fun startMapActivity() {
        startActivity(Intent(this, MapActivity::class.java))
        finish()
    }
}
