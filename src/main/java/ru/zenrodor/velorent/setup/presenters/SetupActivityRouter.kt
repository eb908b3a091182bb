/*
 * Moves the user through the setup screens (info pages, sign-in, rules, registration) by recording
 * a SetupStage and asking the view for the matching fragment. The view is asked only when a
 * network connection is active. The stage and the skip-info flag are saved to and restored from a
 * Bundle. After login it checks in the background whether a paymaster account exists, stores the
 * answer in Preferences and tells the view setup is done. A progress bar is shown while that
 * request runs.
 */
package ru.zenrodor.velorent.setup.presenters

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.annotation.VisibleForTesting

import io.reactivex.disposables.Disposable

import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.data.ErrorInfo
import ru.zenrodor.velorent.core.dataservices.IUserService
import ru.zenrodor.velorent.core.pojo.SimpleAnswer
import ru.zenrodor.velorent.core.presenter.BasePresenterContract
import ru.zenrodor.velorent.core.util.Preferences
import ru.zenrodor.velorent.core.util.RxUtils

/**
 * Presenter, управляющий ходом регистрации пользователя
 */

class SetupActivityRouter
/**
 * Конструктор класса SetupActivityRouter
 *
 * @param mDataService сервис взаимодействия с БД(в нашем случае взаимодействие с сервером)
 * @param mContext     context приложения
 */
(private val mDataService: IUserService, //Экземпляр сервиса
 private val mContext: Context //Context приложения
) : SetupActivityRouterContract.Presenter {
    // The bundle keys are prefixed with the class name, so they do not clash with other entries in
    // the same Bundle.
    private val BUNDLE_CURRENT_STAGE = SetupActivityRouter::class.java.name + ".BUNDLE_CURRENT_STAGE"
    private val BUNDLE_SKIP_START_INFO = SetupActivityRouter::class.java.name + ".BUNDLE_SKIP_START_INFO"
    private var mDisposable: Disposable? = null
    @VisibleForTesting
    private var mCurrentState = SetupStage.SIGN_IN
    private var mView: SetupActivityRouterContract.View? = null
    // Set by startScenario. When true, pressing back on sign-in does not return to the info pages.
    private var mSkipStartInfo: Boolean = false

    override fun attachView(view: BasePresenterContract.View) {
        mView = view as SetupActivityRouterContract.View
    }

    override fun detachView() {
        mView = null
    }

    override fun onRestoreInstance(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // Only the fields are restored here; no fragment is shown. A missing key reads as 0,
            // which maps to SETUP_INFO, not SIGN_IN.
            mCurrentState = SetupStage.getSetupStageFrom(savedInstanceState.getInt(BUNDLE_CURRENT_STAGE, 0))
            mSkipStartInfo = savedInstanceState.getBoolean(BUNDLE_SKIP_START_INFO, false)
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        // The stage is saved by mId, the same value that getSetupStageFrom looks up on restore.
        outState?.putInt(BUNDLE_CURRENT_STAGE, mCurrentState.mId)
        outState?.putBoolean(BUNDLE_SKIP_START_INFO, mSkipStartInfo)
    }

    override fun onAcceptRules() {
        showRegisterFragment()
    }

    // Back steps through the stages in reverse: register goes to rules, rules goes to sign-in, and
    // sign-in goes to info pages unless they were skipped. On the info pages, back does nothing.
    override fun onBackPressed() {
        when (mCurrentState) {
            SetupActivityRouter.SetupStage.SIGN_IN -> if (!mSkipStartInfo) showInfoPagesFragment()
            SetupActivityRouter.SetupStage.SHOW_RULES -> showSignInFragment()
            SetupActivityRouter.SetupStage.REGISTER_USER -> showRulesFragment()
            SetupActivityRouter.SetupStage.SETUP_INFO -> {
            }
        }
    }

    override fun onLoginDone() {
        // The progress bar is hidden again in onDoneSubscription, which runs on both success and
        // error.
        mView?.toggleProgressBar(true)
        mDisposable = RxUtils.makeBackground(mDataService.getPaymasterAccountExists())
                .subscribe({ answer: SimpleAnswer ->
                    onDoneSubscription()
                    Preferences.setPaymentAvailable(mContext, answer.result)
                    mView?.setupDone()
                }) { error ->
                    onDoneSubscription()
                    if (mView != null) {
                        // Builds an ErrorInfo with code 0 and the network_error text followed by "
                        // : " and the exception message, or nothing if the message is null.
                        mView!!.toggleError(ErrorInfo(0, mContext.getString(R.string.network_error) + " : " + (error.message ?: ""), true))
                    }
                }
    }

    override fun startScenario(skipStartInfo: Boolean) {
        mSkipStartInfo = skipStartInfo
        if (skipStartInfo) showSignInFragment()
        else showInfoPagesFragment()
    }

    override fun showRules() {
        showRulesFragment()
    }

    override fun onInfoPagesDone() {
        showSignInFragment()
    }

    // The stage is updated even when there is no network, so a later back press acts from the new
    // stage while the old fragment is still on screen.
    private fun showRulesFragment() {
        mCurrentState = SetupStage.SHOW_RULES
        if (networkAvailable()) mView?.showRulesFragment()
    }

    private fun showSignInFragment() {
        mCurrentState = SetupStage.SIGN_IN
        if (networkAvailable()) mView?.showSignInFragment()
    }

    private fun showInfoPagesFragment() {
        mCurrentState = SetupStage.SETUP_INFO
        if (networkAvailable()) mView?.showInfoPagesFragment()
    }

    private fun showRegisterFragment() {
        mCurrentState = SetupStage.REGISTER_USER
        if (networkAvailable()) mView?.showRegisterFragment()
    }

    private fun onDoneSubscription() {
        mView?.toggleProgressBar(false)
        if (mDisposable != null) {
            mDisposable!!.dispose()
            mDisposable = null
        }
    }

    // Each call that finds no connected active network also asks the view to show the network
    // error.
    private fun networkAvailable(): Boolean {
        val manager = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        val available = info != null && info.isConnected
        if (!available) mView?.showNetworkError()
        return available
    }

    // mId is the value written to the Bundle, so it must stay unique for each stage.
    enum class SetupStage private constructor(var mId: Int) {
        SETUP_INFO(0),
        SIGN_IN(1),
        SHOW_RULES(2),
        REGISTER_USER(3);

        companion object {

            /**
             * Searches the stages one by one for a matching mId; any unknown id, for example 7,
             * falls back to SIGN_IN.
             */
            fun getSetupStageFrom(id: Int): SetupStage {
                for (e in values()) if (e.mId == id) return e
                return SIGN_IN
            }
        }
    }
}
