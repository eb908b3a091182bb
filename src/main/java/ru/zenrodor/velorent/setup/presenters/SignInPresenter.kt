/*
 * Drives the sign-in screen: it keeps the phone number and password the view passes in, checks the
 * phone locally, and runs one background user-service request at a time for phone lookup, login or
 * password recovery. mDisposable acts as the shared busy flag: each action shows progress and
 * returns early while it is set, and onDoneSubscription clears it and hides progress in every
 * success and error callback. Results go back to the attached view or on to the router. Feedback
 * only reaches the screen between attachView and detachView, because every view call is null-safe.
 */
package ru.zenrodor.velorent.setup.presenters

import android.content.Context
import android.os.Bundle
import android.provider.Settings

import com.google.gson.Gson

import io.reactivex.disposables.Disposable

import java.net.UnknownHostException

import retrofit2.HttpException

import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.data.ErrorInfo
import ru.zenrodor.velorent.core.dataservices.IUserService
import ru.zenrodor.velorent.core.pojo.GetTokenError
import ru.zenrodor.velorent.core.pojo.RegisterUserData
import ru.zenrodor.velorent.core.presenter.BasePresenterContract
import ru.zenrodor.velorent.core.util.ECNUtils
import ru.zenrodor.velorent.core.util.Preferences
import ru.zenrodor.velorent.core.util.RxUtils

class SignInPresenter(
    private val mUserService: IUserService,
    private val mRouter: SetupActivityRouterContract.Presenter,
    private val mContext: Context
) : SignInPresenterContract.Presenter {


    private var mView: SignInPresenterContract.View? = null
    /**
     * Non-null only while a request is in flight; every request action reads it to refuse a second
     * concurrent request.
     */
    private var mDisposable: Disposable? = null
    /**
     * Collects the phone from phoneValue and the password from passwordValue; login sends the
     * whole object to getToken.
     */
    private var mRegisterUserData = RegisterUserData()


    override fun attachView(view: BasePresenterContract.View) {
        // The cast throws if the view does not implement this screen's View contract.
        mView = view as SignInPresenterContract.View
    }

    override fun detachView() {
        mView = null

        // With the view gone, this only ends the running request.
        onDoneSubscription()
    }

    override fun onRestoreInstance(savedInstanceState: Bundle?) {

    }

    override fun onSaveInstanceState(outState: Bundle?) {

    }

    override fun passwordLost() {

        if (!validatePhoneNumber()) {
            return
        }


        // Progress is shown before the busy check, so a repeated tap while a request runs only
        // re-shows the indicator and then returns.
        mView?.toggleProgress(true)
        if (this.mDisposable != null)
            return
        this.mDisposable =
            RxUtils.makeBackground(
                mUserService
                    .askPasswordForgottenVerification(mRegisterUserData.getPhoneNumFixed(mContext))
            )
                .subscribe({
                    // Clearing the subscription first lets the user start another request from the
                    // callback that follows.
                    onDoneSubscription()
                    mView?.showRequestForEnterSmsCodePF()

                }, {

                    onDoneSubscription()
                    defaultErrorShow(it)

                })
    }

    override fun proceedPasswordRecoverWithCode(otpCode: String) {

        mView?.toggleProgress(true)
        if (this.mDisposable != null)
            return
        this.mDisposable = RxUtils.makeBackground(
            mUserService
                .restorePassword(otpCode)
        )
            .subscribe({

                onDoneSubscription()
                mView?.notifyUserPasswordRecovered()


            }, {
                onDoneSubscription()
                defaultErrorShow(it)
            })
    }

    override fun checkPhoneExists() {

        if (!validatePhoneNumber()) {
            return
        }

        mView?.toggleProgress(true)

        if (this.mDisposable != null)
            return
        this.mDisposable = RxUtils.makeBackground(
            mUserService
                .checkUserPhoneRegistered(mRegisterUserData.getPhoneNumFixed(mContext))
        )
            .subscribe({

                onDoneSubscription()


                if (mView != null)
                    // A true result means the phone is already registered, so the view asks for
                    // the password; otherwise the router moves on to the rules step for a new
                    // user.
                    if (it.result)
                        mView?.showPhoneExists()
                    else
                        mRouter.showRules()

            }, {

                onDoneSubscription()

                defaultErrorShow(it)


            })


    }

    override fun login() {

        mView?.toggleProgress(true)

        // Login does not run validatePhoneNumber, unlike checkPhoneExists and passwordLost.
        if (this.mDisposable != null)
            return
        this.mDisposable = RxUtils.makeBackground(
            mUserService
                .getToken(mRegisterUserData)
        )
            .subscribe({

                onDoneSubscription()

                // The token is stored before the password is saved and the router is told, so the
                // next screen already has auth.
                mUserService.authHolder.setAuth(it)

                // The stored password is encrypted with a key derived from the device's ANDROID_ID
                val androidId = Settings.Secure.getString(mContext.contentResolver, Settings.Secure.ANDROID_ID)
                val encryptedPassword = ECNUtils().let {
                    val generatedKey = it.generateKey(androidId)
                    it.encryptMsg(message = mRegisterUserData.password, secret = generatedKey)
                }

                Preferences.setPassword(mContext, encryptedPassword)
                mRouter.onLoginDone()

            }, {
                onDoneSubscription()

                when (it) {
                    is HttpException -> {
                        // Any exception here, such as malformed JSON or a null mMessage hitting
                        // the !! operator, is swallowed, and control falls through to the generic
                        // error below.
                        try {
                            val errorBody = it.response()?.errorBody()?.string()
                            val getTokenError = convertGetTokenErrorBody(errorBody)


                            if (getTokenError != null) {
                                mView?.showLocalError(getTokenError.mMessage!!)
                                // This returns from the error lambda only, skipping the generic
                                // message.
                                return@subscribe
                            }

                        } catch (e: Exception) {

                        }

                        defaultErrorShow(it)
                    }

                    else -> {
                        defaultErrorShow(it)
                    }
                }
            })
    }


    private fun convertGetTokenErrorBody(errorBody: String?): GetTokenError? {
        // A null body yields null, so the caller falls back to the generic error.
        return if (errorBody != null) Gson().fromJson(errorBody, GetTokenError::class.java) else null
    }


    private fun defaultErrorShow(
        error: Throwable
    ) {
        val errorInfo =
            if (error is UnknownHostException) {
                ErrorInfo(
                    message = mContext.getString(R.string.register_error) + " : " + mContext.getString(R.string.error_message_missing_network_connection),
                    code = 0, active = true
                )
            } else {

                ErrorInfo(
                    message = mContext.getString(R.string.register_error) + " : " + (error.message ?: ""),
                    code = 0, active = true
                )
            }

        mView?.showError(errorInfo)

    }

    /**
     * Called at the start of every result callback, and from detachView.
     */
    private fun onDoneSubscription() {
        mView?.toggleProgress(false)

        if (mDisposable != null) {
            mDisposable!!.dispose()
            mDisposable = null
        }
    }

    private fun validatePhoneNumber(): Boolean {
        // Both checks use getPhoneNum, while requests send getPhoneNumFixed.
        if (mRegisterUserData.getPhoneNum(mContext).isEmpty())
        {
            mView?.showLocalError(mContext.getString(R.string.setup_empty_phone_error))

            return false
        }
        // For example, a value of 10 characters passes the empty check but fails here; 11 or more
        // passes.
        if (mRegisterUserData.getPhoneNum(mContext).length < 11) {
            mView?.showLocalError(mContext.getString(R.string.setup_too_short_phone_error))

            return false
        }
        return true
    }

    override fun phoneValue(userInput: String) {
        mRegisterUserData.setPhoneNum(userInput, mContext)
        // Any edit to the phone hides the password field until the phone is checked again.
        mView?.hidePasswordField()
    }

    override fun passwordValue(password: String) {
        mRegisterUserData.password = password
    }

}
