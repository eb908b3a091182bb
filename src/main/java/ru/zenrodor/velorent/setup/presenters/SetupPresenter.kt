/*
 * Runs a setup flow of info pages, rules, registration and congratulations by tracking the current
 * SetupStage and telling the attached view which screen, progress bar or error to show. Network
 * work goes through IUserService Rx streams whose Disposable is kept in mDisposable and released
 * on completion, failure or detachView. One shared ErrorInfo is cleared before user actions,
 * filled on failures, and saved to and restored from a Bundle along with the stage id. Every view
 * call is null-safe, so updates made before attachView or after detachView are silently dropped.
 */
package ru.zenrodor.velorent.setup.presenters

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.annotation.VisibleForTesting
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.data.AuthHolder
import ru.zenrodor.velorent.core.data.ErrorInfo
import ru.zenrodor.velorent.core.data.clear
import ru.zenrodor.velorent.core.data.setInfo
import ru.zenrodor.velorent.core.dataservices.IUserService
import ru.zenrodor.velorent.core.presenter.BasePresenterContract
import ru.zenrodor.velorent.core.util.Preferences
import ru.zenrodor.velorent.core.util.RxUtils
import ru.zenrodor.velorent.setup.SetupPresenterContract

class SetupPresenter @Inject constructor(private val mDataService: IUserService,
                                private val mContext: Context) : SetupPresenterContract.Presenter, IRulesFragmentCallback {

    private val BUNDLE_CURRENT_STAGE = SetupPresenter::class.java.name + ".BUNDLE_CURRENT_STAGE"
    private val BUNDLE_CURRENT_ERROR = SetupPresenter::class.java.name + ".BUNDLE_CURRENT_ERROR"
    private var mDisposable: Disposable? = null
    private var mView: SetupPresenterContract.View? = null
    /**
     * Changed in place by setInfo and clear and never reassigned, so the view always receives this
     * same instance.
     */
    private val mErrorInfo = ErrorInfo(0, "", false)

    @VisibleForTesting
    private var mCurrentState: SetupStage = SetupStage.SETUP_INFO

    /**
     * With withLogin true, this skips the info pages and goes straight to registration through
     * onAcceptRules. Without a connection it shows the network error and returns before either
     * branch.
     */
    override fun onStart(withLogin : Boolean) {
        onActionBefore()
        mCurrentState = SetupStage.SETUP_INFO
        if (!checkNetworkConnection()) {
            mErrorInfo.setInfo(0, mContext.getString(R.string.network_disabled_error), true)
            mView?.toggleError(mErrorInfo)
            return
        }

        if (!withLogin) {

            // Prevents a second info-page load while one is still running; onDoneSubscription
            // nulls the field once the load ends.
            if (mDisposable == null) {
                mView?.toggleProgressBar(true)
                mDisposable = mDataService.setupInfoPage().subscribe(
                        { list ->
                            onDoneSubscription()
                            mView?.showInfoPagesFragment(list)
                        },
                        { error ->
                            onDoneSubscription()
                            mErrorInfo.setInfo(0, mContext.getString(R.string.network_error) + " : " + (error.message ?: ""), true)
                            mView?.toggleError(mErrorInfo)
                        })
            }

        } else {
            onAcceptRules()
        }

    }

    /**
     * Both callbacks call this first, so the progress bar is hidden and mDisposable is free for
     * the next request.
     */
    private fun onDoneSubscription() {
        mView?.toggleProgressBar(false)
        mDisposable?.dispose()
        mDisposable = null
    }

    override fun attachView(view: BasePresenterContract.View) {
        mView = view as SetupPresenterContract.View
    }

    override fun detachView() {
        mView = null
        mDisposable?.dispose()
        mDisposable = null
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        outState?.putInt(BUNDLE_CURRENT_STAGE, mCurrentState.mId)
        outState?.putSerializable(BUNDLE_CURRENT_ERROR, mErrorInfo)
    }

    /**
     * A missing stage key reads as 0, which maps to SETUP_INFO. The saved error is copied into the
     * existing mErrorInfo rather than replacing it.
     */
    override fun onRestoreInstance(savedInstanceState: Bundle?) {

        if (savedInstanceState != null) {
            mCurrentState = SetupStage.getSetupStageFrom(savedInstanceState.getInt(BUNDLE_CURRENT_STAGE, 0))
            val errorInfo = savedInstanceState.getSerializable(BUNDLE_CURRENT_ERROR) as ErrorInfo
            mErrorInfo.setInfo(errorInfo.code, errorInfo.message, errorInfo.active)
            mView?.toggleError(mErrorInfo)
        }
    }

    override fun onSkipSetupInfoPages() {
        onActionBefore()
        mView?.showRulesFragment()
        mCurrentState = SetupStage.SHOW_RULES
    }

    override fun onUserRegisterDone() {
        onSecondRegisterPageClick()
    }

    /**
     * The paymaster-account answer is stored in Preferences. A true result finishes setup; a false
     * result shows the pay info screen instead.
     */
    override fun onLoginDone() {
        mView?.toggleProgressBar(true)
        mDisposable = RxUtils.makeBackground(mDataService.getPaymasterAccountExists()).subscribe({ answer ->
            onDoneSubscription()
            Preferences.setPaymentAvailable(mContext, answer.result)
            if (answer.result) {
                mView?.setupDone()
            } else {
                mView?.showPayInfoFragment()
            }
        }, { error ->
            onDoneSubscription()
            mErrorInfo.setInfo(0, mContext.getString(R.string.network_error) + " : " + (error.message ?: ""), true)
            mView?.toggleError(mErrorInfo)
        })
    }

    override fun onAcceptRules() {
        onActionBefore()
        mView?.showRegisterFragment()
        mCurrentState = SetupStage.REGISTER_USER
    }

    override fun onSecondRegisterPageClick() {
        onActionBefore()
        mView?.showCongratulationsFragment()
        mCurrentState = SetupStage.CONGRATULATIONS
    }

    override fun onSkipRegisterClick() {
        onActionBefore()
        mView?.setupDone()
    }

    /**
     * Skipping an error on the info pages moves on to the rules, and on registration it finishes
     * setup. At other stages nothing happens.
     */
    override fun onErrorSkip() {
        when(mCurrentState) {

            SetupStage.SETUP_INFO ->onSkipSetupInfoPages()
            SetupStage.REGISTER_USER -> onSkipRegisterClick()
            else -> {}
        }
    }

    override fun getAuthHolder(): AuthHolder = mDataService.authHolder

    /**
     * Back from registration returns to the rules screen, because onSkipSetupInfoPages shows rules
     * and sets SHOW_RULES.
     */
    override fun onBackPressed() {

        when(mCurrentState) {
            SetupStage.REGISTER_USER -> onSkipSetupInfoPages()
            else -> {}
        }
    }

    /**
     * Pushes the cleared error to the view so that a stale error is hidden before the screen
     * changes.
     */
    private fun onActionBefore() {
        mErrorInfo.clear()
        mView?.toggleError(mErrorInfo)
    }


    override fun checkNetworkConnection() : Boolean {
        var netInfo = (mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        // activeNetworkInfo is null when no network is active, and that case counts as
        // disconnected.
        return netInfo != null && netInfo.isConnected
    }

    /**
     * mId is the value stored in the Bundle by onSaveInstanceState.
     */
    enum class SetupStage(var mId: Int) {
        SETUP_INFO(0),
        SHOW_RULES(1),
        REGISTER_USER(2),
        CONGRATULATIONS(3);

        companion object {
            /**
             * Unknown ids fall back to SETUP_INFO, e.g. 7 gives SETUP_INFO while 2 gives
             * REGISTER_USER.
             */
            fun getSetupStageFrom(id: Int): SetupStage = values().find { setupStage ->  setupStage.mId == id } ?: SETUP_INFO
        }
    }
}
