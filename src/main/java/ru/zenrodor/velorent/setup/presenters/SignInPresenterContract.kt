/*
 * Declares the sign-in screen's two sides: the view shows results, errors and progress, and the
 * presenter takes user input and starts requests.
 */
package ru.zenrodor.velorent.setup.presenters

import ru.zenrodor.velorent.core.data.ErrorInfo
import ru.zenrodor.velorent.core.presenter.BasePresenterContract

interface SignInPresenterContract {

    interface View : BasePresenterContract.View {

        fun showError(errorInfo: ErrorInfo)

        fun toggleProgress(enabled: Boolean)

        fun showPhoneExists()

        fun hidePasswordField()

        /**
         * Shown after a password-lost request succeeds; the code entered next goes to
         * proceedPasswordRecoverWithCode.
         */
        fun showRequestForEnterSmsCodePF()

        fun notifyUserPasswordRecovered()

        fun showLocalError(message: String)


    }

    interface Presenter : BasePresenterContract.Presenter {

        /**
         * Called on each phone edit; it also hides the password field.
         */
        fun phoneValue(userInput: String)

        fun passwordValue(password: String)

        fun checkPhoneExists()

        fun login()

        fun passwordLost()

        fun proceedPasswordRecoverWithCode(otpCode: String)

    }
}
