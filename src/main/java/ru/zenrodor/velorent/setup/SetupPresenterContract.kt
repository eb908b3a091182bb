/*
 * Declares the view and presenter pair for the setup flow. The presenter receives the user's
 * events from each step, such as skipping the info pages, finishing login or registration,
 * skipping registration and going back. It answers by calling the view's show, progress, error and
 * setupDone methods.
 */
package ru.zenrodor.velorent.setup

import ru.zenrodor.velorent.core.data.AuthHolder
import ru.zenrodor.velorent.core.data.ErrorInfo
import ru.zenrodor.velorent.core.pojo.SetupInfoPage
import ru.zenrodor.velorent.core.presenter.BasePresenterContract

interface SetupPresenterContract {

    interface View : BasePresenterContract.View {
        fun showInfoPagesFragment(pages: Array<SetupInfoPage>)
        fun showCongratulationsFragment()
        fun toggleProgressBar(enable: Boolean)
        fun toggleError(error: ErrorInfo)
        fun setupDone()
        fun showRulesFragment()
        fun showRegisterFragment()
        fun showPayInfoFragment()
    }

    interface Presenter : BasePresenterContract.Presenter {
        fun getAuthHolder(): AuthHolder
        fun onSkipSetupInfoPages()
        fun onSecondRegisterPageClick()
        fun onLoginDone()
        fun onUserRegisterDone()
        fun onSkipRegisterClick()
        /**
         * The flag decides whether the flow starts with login.
         */
        fun onStart(withLogin: Boolean)
        fun onBackPressed()
        fun onErrorSkip()
        fun checkNetworkConnection(): Boolean
    }
}
