/*
 * Drives a user-registration screen. It collects name, surname, patronymic, password and an SMS
 * code into a RegisterUserData, checks the fields before asking the server to send a verification
 * SMS, and then registers the user and at once logs in to get a token. Every network call goes
 * through RxUtils.makeBackground and is tracked in the single mDisposable slot. register, sendSms
 * and login return early while that slot is set, and onDoneSubscription clears it. After a
 * successful SMS request, a 30-second countdown reaches the view through mTimerSubscription.
 * Server error bodies are parsed with Gson and shown as field errors, or else as a generic
 * message.
 */
package ru.zenrodor.velorent.setup.presenters

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

import retrofit2.HttpException

import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.data.ErrorInfo
import ru.zenrodor.velorent.core.data.setInfo
import ru.zenrodor.velorent.core.dataservices.IUserService
import ru.zenrodor.velorent.core.pojo.BaseAnswer
import ru.zenrodor.velorent.core.pojo.GetTokenError
import ru.zenrodor.velorent.core.pojo.RegisterError
import ru.zenrodor.velorent.core.pojo.RegisterUserData
import ru.zenrodor.velorent.core.presenter.BasePresenterContract
import ru.zenrodor.velorent.core.util.ECNUtils
import ru.zenrodor.velorent.core.util.Preferences
import ru.zenrodor.velorent.core.util.RxUtils

class RegisterUserPresenter(private val mRouter: SetupActivityRouterContract.Presenter,
                            private val mDataService: IUserService,
                            private val mContext: Context) : RegisterUserPresenterContract.RegisterUserPresenter {


    /**
     * Gson target for a failed registration response: the JSON key "errorBody" fills mErrorBody,
     * the array that register() walks to route each error to its field.
     */
    class ErrorAnswer : BaseAnswer() {

        @SerializedName("errorBody")
        var mErrorBody: Array<RegisterError>? = null

    }

    /**
     * mId is the value written to and read back from the Bundle. getVerificationStageFrom maps it
     * back to a stage and falls back to PHONE_EXISTENCE for an unknown id, so 2 gives SMS_CODE and
     * 7 gives PHONE_EXISTENCE.
     */
    private enum class VerificationStage(var mId: Int) {
        PHONE_EXISTENCE(0),
        USER_CREDENTIALS(1),
        SMS_CODE(2);

        companion object {
            fun getVerificationStageFrom(id: Int): VerificationStage {
                VerificationStage.values().forEach {
                    if (it.mId == id) {
                        return it
                    }
                }

                return VerificationStage.PHONE_EXISTENCE
            }
        }
    }

    /**
     * The Bundle keys are prefixed with the class's simple name, so they read as
     * "RegisterUserPresenter.BUNDLE_…" and do not clash with keys that other screens put in the
     * same Bundle.
     */
    private val BUNDLE_USER_CONFIG: String = RegisterUserPresenter::class.java.simpleName + ".BUNDLE_USER_CONFIG"
    private val BUNDLE_VERIFICATION_STAGE: String = RegisterUserPresenter::class.java.simpleName + ".BUNDLE_VERIFICATION_STAGE"
    private val BUNDLE_VERIFICATION_ATTEMPTS_COUNT: String = RegisterUserPresenter::class.java.simpleName + ".BUNDLE_VERIFICATION_ATTEMPT_COUNT"

    /**
     * A single instance that defaultErrorShow refills through setInfo, so the view gets the same
     * object on every generic error.
     */
    private val mErrorInfo = ErrorInfo(0, "", false)

    /**
     * Written by onOtpEntered and onRestoreInstance and saved in onSaveInstanceState, so the stage
     * survives recreation of the screen.
     */
    private var mCurrentVerificationStage: VerificationStage = VerificationStage.PHONE_EXISTENCE

    private var mUserView: RegisterUserPresenterContract.RegisterUserView? = null
    private lateinit var mRegisterUserData: RegisterUserData

    /**
     * The in-flight network call. A non-null value makes register, sendSms and login return
     * without starting a second request. It is cleared only by onDoneSubscription or detachView.
     */
    private var mDisposable: Disposable? = null

    /**
     * Incremented only after the server accepts an SMS request. validateAttemptsCount blocks once
     * it exceeds 10, so sends that start at counts 0 through 10 pass, and the twelfth send is
     * refused.
     */
    private var mVerificationCodeSendAttemptCount = 0
    private var mTimerSubscription: Disposable? = null
    /**
     * Kept only in the presenter, not in RegisterUserData, so it is not part of the saved Bundle
     * state.
     */
    private var mRetypedPassword: String = ""

    init {
        mRegisterUserData = RegisterUserData()
    }


    /**
     * The cast throws ClassCastException for any view that is not a RegisterUserView. The phone
     * number is taken from the registration data, so a restored instance shows its saved number.
     */
    override fun attachView(view: BasePresenterContract.View) {
        mUserView = view as RegisterUserPresenterContract.RegisterUserView
        mUserView?.showPhoneNumber(mRegisterUserData.getPhoneNum(mContext))
    }

    /**
     * Disposing the pending call means its success or error callbacks cannot run after the view
     * has gone. Nulling the field lets the next register, sendSms or login start fresh.
     */
    override fun detachView() {
        mUserView = null

        mDisposable?.let {
            it.dispose()
            mDisposable = null
        }
    }

    /**
     * Each field setter stores the value and clears that field's error, so a server or validation
     * error disappears as soon as the user edits the field.
     */
    override fun nameValue(name: String) {
        mRegisterUserData.setName(name, mContext)

        mUserView?.showNameError(false, "")
    }

    override fun surnameValue(surname: String) {
        mRegisterUserData.setSurname(surname, mContext)

        mUserView?.showSurnameError(false, "")
    }

    override fun patronymicValue(patronymic: String) {
        mRegisterUserData.setPatronymic(patronymic)

        mUserView?.showPatronymicError(false, "")
    }

    /**
     * Either password setter re-runs checkPasswordEquals, so the match marker follows whichever
     * field changed last.
     */
    override fun passwordRetypeValue(password: String) {
        mRetypedPassword = password

        checkPasswordEquals()
        mUserView?.showPasswordError(false, "")
    }

    override fun passwordValue(password: String) {
        mRegisterUserData.password = password

        checkPasswordEquals()
        mUserView?.showPasswordError(false, "")
    }

    override fun verificationValue(verification: String) {
        mRegisterUserData.setVerification(verification)
    }

    /**
     * Progress is switched on before the busy check. A call made while another request is pending
     * returns with the spinner still showing, and the pending call's onDoneSubscription hides it.
     */
    override fun register() {
        mUserView?.toggleProgress(true)

        mDisposable?.apply {
            return@register
        }

        // Resets the SMS button text because the countdown is stopped on success below.
        mUserView?.showDefaultSmsBtnText()

        mDisposable = RxUtils.makeBackground(mDataService.registerUser(mRegisterUserData))
                .subscribe(
                        {
                            // Clears mDisposable first; login() below would otherwise see it set
                            // and return at once.
                            onDoneSubscription()
                            mTimerSubscription?.dispose()

                            // Login runs only when a view is attached, since the notification and
                            // the login chain both report through it.
                            mUserView?.let {
                                it.showUserNotification(mContext.getString(R.string.register_success))

                                login()
                            }
                        },
                        {

                            onDoneSubscription()

                            when (it) {
                                is HttpException -> {
                                    // The error body is read once into a string, because it is
                                    // consumed on reading and convertRegisterErrorBody needs it
                                    // again.
                                    val errorBody: String? = it.response()?.errorBody()?.string()
                                    try {
                                        val errors = convertRegisterErrorBody(errorBody)

                                        // Each error with a non-null mError goes to one view
                                        // target. Known fields ("surname", "name", "second" for
                                        // patronymic, "password", "smsCode") get a dedicated
                                        // empty-error view when the code equals "<field>.empty",
                                        // ignoring case, and a field error otherwise. Errors with
                                        // an unknown or null field fall through to toggleError
                                        // with the raw error text.
                                        errors?.let {
                                            it.forEach {
                                                it.mError?.apply {
                                                    if (it.mField != null) {
                                                        when (it.mField) {
                                                            "surname" -> {
                                                                if (it.mError.toLowerCase() == "surname.empty".toLowerCase()) {
                                                                    mUserView?.showSurnameEmptyError()
                                                                } else {
                                                                    mUserView?.showSurnameError(true, it.mError)
                                                                }
                                                                return@forEach
                                                            }
                                                            "name" -> {
                                                                if (it.mError.toLowerCase() == "name.empty".toLowerCase()) {
                                                                    mUserView?.showNameEmptyError()
                                                                } else {
                                                                    mUserView?.showNameError(true, it.mError)
                                                                }
                                                                return@forEach
                                                            }
                                                            "second" -> {
                                                                if (it.mError.toLowerCase() == "second.empty".toLowerCase()) {
                                                                    mUserView?.showPatronymicEmptyError()
                                                                } else {
                                                                    mUserView?.showPatronymicError(true, it.mError)
                                                                }
                                                                return@forEach
                                                            }
                                                            "password" -> {
                                                                if (it.mError.toLowerCase() == "password.empty".toLowerCase()) {
                                                                    mUserView?.showPasswordEmptyError()
                                                                } else {
                                                                    mUserView?.showPasswordError(true, it.mError)
                                                                }
                                                                return@forEach
                                                            }
                                                            "smsCode" -> {
                                                                if (it.mError.toLowerCase() == "smsCode.empty".toLowerCase()) {
                                                                    mUserView?.showVerificationEmptyError()
                                                                } else {
                                                                    mUserView?.showVerificationError(true, it.mError)
                                                                }
                                                                return@forEach
                                                            }
                                                        }
                                                    }

                                                    mUserView?.toggleError(ErrorInfo(0, it.mError, true))
                                                }
                                            }
                                        }

                                        // Any parsed array, even an empty one, counts as handled.
                                        // A null result, or an exception from parsing that the
                                        // empty catch swallows, falls through to the generic
                                        // message below.
                                        if (errors != null) return@subscribe
                                    } catch (e: Exception) {
                                    }
                                }
                            }

                            defaultErrorShow(it)
                        }
                )
    }

    /**
     * The checks run in the order surname, name, password, attempt count. The first failure
     * returns, so only one error shows per tap.
     */
    override fun sendSms() {
        if (!validateSurname()) {
            return
        }

        if (!validateName()) {
            return
        }

        if (!validatePassword()) {
            return
        }

        if (!validateAttemptsCount()) {
            return
        }

        mUserView?.toggleProgress(true)

        mDisposable?.apply {
            return@sendSms
        }

        // Uses getPhoneNumFixed, not the getPhoneNum shown in the view, as the number sent to the
        // server.
        mDisposable = RxUtils.makeBackground(mDataService.askPhoneVerificationBySms(mRegisterUserData.getPhoneNumFixed(mContext)))
                .subscribe(
                        {
                            onDoneSubscription()

                            // Starts the 30-second resend countdown. The Completable that start
                            // returns is not subscribed, so only the subscription inside start
                            // drives the view.
                            start(30)

                            ++mVerificationCodeSendAttemptCount
                        },
                        {
                            onDoneSubscription()

                            defaultErrorShow(it)
                        }
                )
    }

    /**
     * Only the data, stage and attempt count are saved. The retyped password and any pending
     * request or timer are not restored.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        outState?.putSerializable(BUNDLE_USER_CONFIG, mRegisterUserData)
        outState?.putInt(BUNDLE_VERIFICATION_STAGE, mCurrentVerificationStage.mId)
        outState?.putInt(BUNDLE_VERIFICATION_ATTEMPTS_COUNT, mVerificationCodeSendAttemptCount)
    }

    /**
     * Each key is restored independently, so a partly filled Bundle leaves the missing values at
     * their defaults.
     */
    override fun onRestoreInstance(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            if (it.containsKey(BUNDLE_USER_CONFIG)) {
                mRegisterUserData = it.getSerializable(BUNDLE_USER_CONFIG) as RegisterUserData
            }

            if (it.containsKey(BUNDLE_VERIFICATION_STAGE)) {
                mCurrentVerificationStage = VerificationStage.getVerificationStageFrom(it.getInt(BUNDLE_VERIFICATION_STAGE))
            }

            if (it.containsKey(BUNDLE_VERIFICATION_ATTEMPTS_COUNT)) {
                mVerificationCodeSendAttemptCount = it.getInt(BUNDLE_VERIFICATION_ATTEMPTS_COUNT)
            }
        }
    }

    /**
     * The stage changes only while a view is attached; with no view the call does nothing.
     */
    override fun onOtpEntered() {
        mUserView?.let {
            mCurrentVerificationStage = VerificationStage.SMS_CODE
        }
    }

    /**
     * Both conditions must hold: the data object's own readiness check and a retyped password
     * equal to the stored one.
     */
    override fun readyForRegister(): Boolean {
        return mRegisterUserData.isReadyForRegister() && mRetypedPassword == mRegisterUserData.password
    }

    /**
     * An UnknownHostException gets the missing-network text. Any other error appends its own
     * message, or nothing when that is null, after the shared register_error prefix.
     */
    private fun defaultErrorShow(error: Throwable) {
        if (error is UnknownHostException) {
            mErrorInfo.setInfo(0, mContext.getString(R.string.register_error) + " : " + mContext.getString(R.string.error_message_missing_network_connection), true)
        } else {
            mErrorInfo.setInfo(0, mContext.getString(R.string.register_error) + " : " + (error.message ?: ""), true)
        }

        mUserView?.toggleError(mErrorInfo)
    }

    /**
     * A null body gives null, which register() treats as unparsed. Exceptions from Gson on
     * malformed JSON reach the caller's catch block.
     */
    private fun convertRegisterErrorBody(errorBody: String?): Array<RegisterError>? {
        errorBody?.let {
            return Gson().fromJson(it, ErrorAnswer::class.java).mErrorBody
        }

        return null
    }

    private fun convertGetTokenErrorBody(errorBody: String?): GetTokenError? {
        errorBody?.let {
            return Gson().fromJson(it, GetTokenError::class.java)
        }

        return null
    }

    /**
     * Must run first in every callback: it hides the progress indicator and frees the mDisposable
     * slot so the next request can start.
     */
    private fun onDoneSubscription() {
        mUserView?.toggleProgress(false)

        mDisposable?.let {
            it.dispose()
            mDisposable = null
        }
    }

    /**
     * An empty retyped password always reports "not equal", so the marker stays off until the
     * second field has content.
     */
    override fun checkPasswordEquals() {
        var passwordsEqual = false

        if (!TextUtils.isEmpty(mRetypedPassword)) {
            passwordsEqual = TextUtils.equals(mRegisterUserData.password, mRetypedPassword)
        }

        mUserView?.markPasswordEquals(passwordsEqual)
    }

    private fun validateSurname(): Boolean {
        if (mRegisterUserData.getSurname(mContext).isEmpty()) {
            mUserView?.showSurnameError(true, mContext.getString(R.string.setup_empty_surname_error))
            return false
        }

        return true
    }

    /**
     * An empty password gets the empty error. An empty or different retype gets the mismatch
     * error, so both fields must match before an SMS is requested.
     */
    private fun validatePassword(): Boolean {
        val password = mRegisterUserData.password

        if (password.isEmpty()) {
            mUserView?.showPasswordError(true, mContext.getString(R.string.empty_password_error))
            return false
        }

        if ((mRetypedPassword.isEmpty()) || (mRetypedPassword != password)) {
            mUserView?.showPasswordError(true, mContext.getString(R.string.mismatch_password_error))
            return false
        }

        return true
    }

    private fun validateName(): Boolean {
        if (mRegisterUserData.getName(mContext).isEmpty()) {
            mUserView?.showNameError(true, mContext.getString(R.string.setup_empty_name_error))
            return false
        }

        return true
    }

    private fun validateAttemptsCount(): Boolean {
        if (mVerificationCodeSendAttemptCount > 10) {
            mUserView?.showVerificationError(true, mContext.getString(R.string.verification_error_too_much_attempts))
            return false
        }

        return true
    }

    /**
     * Emits the remaining tick count down to 0. The first tick is delayed by the remainder of time
     * divided by tick, and startWith adds the full count at once. For 2500 ms with 1000 ms ticks,
     * count is 2: 2 arrives at once, 1 at 500 ms and 0 at 1500 ms. For 30 s with 1 s ticks, 30 and
     * 29 arrive together and 0 arrives after 29 s. A negative time or a non-positive tick makes
     * require throw IllegalArgumentException.
     */
    private fun countDownTimer(time: Long, timeUnit: TimeUnit = TimeUnit.MILLISECONDS, tick: Long = 1, tickUnit: TimeUnit = TimeUnit.MILLISECONDS): Observable<Long> {
        val timeInNanos = timeUnit.toNanos(time)

        require(timeInNanos >= 0)

        val tickInNanos = tickUnit.toNanos(tick)

        require(tickInNanos > 0)

        val count: Long = timeInNanos / tickInNanos
        return Observable.intervalRange(1, count, timeInNanos % tickInNanos, tickInNanos, TimeUnit.NANOSECONDS)
                .map { count - it }
                .startWith(count)
    }

    /**
     * Disposes any earlier countdown so only one drives the view. The interval emits on RxJava's
     * default computation scheduler, so postSmsWaitFor and showDefaultSmsBtnText are called off
     * the main thread unless the view switches threads. The returned Completable is a separate
     * cold timer: subscribing to it starts a second countdown.
     */
    fun start(time: Long, timeUnit: TimeUnit = TimeUnit.SECONDS): Completable {
        mTimerSubscription?.dispose()

        val timer: Observable<Long> = countDownTimer(time, timeUnit, tickUnit = TimeUnit.SECONDS)

        mTimerSubscription = timer
                .subscribe {
                    mUserView?.postSmsWaitFor(it)

                    if (it == 0L) {
                        mUserView?.showDefaultSmsBtnText()
                    }
                }

        return timer.ignoreElements()
    }

    /**
     * Follows the same single-request guard as register. On success it stores the token in
     * authHolder and saves the password in Preferences, encrypted by ECNUtils with a key generated
     * from the device's ANDROID_ID. It then hands control to the router.
     */
    override fun login() {
        mUserView?.toggleProgress(true)

        mDisposable?.apply {
            return@login
        }

        mDisposable = RxUtils.makeBackground(mDataService.getToken(mRegisterUserData))
                .subscribe(
                        {
                            onDoneSubscription()

                            mDataService.authHolder.setAuth(it)

                            val android_id = Settings.Secure.getString(mContext.contentResolver,
                                    Settings.Secure.ANDROID_ID)
                            val utils = ECNUtils()
                            val generatedKey = utils.generateKey(android_id)
                            val encryptedMsg = utils.encryptMsg(mRegisterUserData.password, generatedKey)

                            Preferences.setPassword(mContext, encryptedMsg)

                            mRouter.onLoginDone()
                        },
                        {

                            onDoneSubscription()

                            when (it) {
                                is HttpException -> {
                                    try {
                                        // On an HTTP error, a parsed GetTokenError's mMessage is
                                        // shown as a password error and ends handling. An
                                        // unparsable body, or a non-HTTP error, falls through to
                                        // defaultErrorShow.
                                        val answer = convertGetTokenErrorBody(it.response()?.errorBody()?.string())

                                        answer?.let {
                                            mUserView!!.showPasswordError(true, it.mMessage!!)
                                        }

                                        if (answer != null) return@subscribe
                                    } catch (e: Exception) {
                                    }
                                }
                                else -> Unit
                            }

                            defaultErrorShow(it)
                        }
                )
    }

}
