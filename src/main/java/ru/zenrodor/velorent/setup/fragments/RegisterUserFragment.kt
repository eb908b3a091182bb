/*
 * Registration screen fragment for the setup flow. It collects name, surname, patronymic, password
 * with its repeat, and an SMS code, cleans each value as it is typed and passes it to a
 * RegisterUserPresenter, which then drives the screen back through the RegisterUserView callbacks.
 * Views are bound in onCreateView before onActivityCreated injects dependencies, builds and
 * attaches the presenter, restores its state and installs the listeners. The watchers share one
 * field, mTempFilteringString, which stops them from reacting again to the text they rewrite
 * themselves.
 */
package ru.zenrodor.velorent.setup.fragments

import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView
import butterknife.OnClick

import javax.inject.Inject

import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.data.ErrorInfo
import ru.zenrodor.velorent.core.dataservices.IUserService
import ru.zenrodor.velorent.setup.SetupActivity
import ru.zenrodor.velorent.setup.presenters.RegisterUserPresenter
import ru.zenrodor.velorent.setup.presenters.RegisterUserPresenterContract
import ru.zenrodor.velorent.setup.presenters.SetupActivityRouterContract
import ru.zenrodor.velorent.ui.base.BaseActivity
import ru.zenrodor.velorent.ui.base.BaseFragment

class RegisterUserFragment : BaseFragment(), RegisterUserPresenterContract.RegisterUserView {

    @BindView(R.id.et_setup_name)
    lateinit var mNameEdit: TextInputLayout

    @BindView(R.id.et_setup_surname)
    lateinit var mSurnameEdit: TextInputLayout

    @BindView(R.id.et_setup_phone)
    lateinit var mPhoneEdit: TextInputLayout

    @BindView(R.id.et_setup_patronymic)
    lateinit var mPatronymicEdit: TextInputLayout

    @BindView(R.id.et_setup_password)
    lateinit var mPasswordEdit: TextInputLayout

    @BindView(R.id.et_setup_password_verification)
    lateinit var mPasswordVerification: TextInputLayout

    @BindView(R.id.tv_verification_info)
    lateinit var mVerificationInfo: TextView

    @BindView(R.id.et_setup_verification)
    lateinit var mVerificationEdit: TextInputLayout

    @BindView(R.id.btn_register_me)
    lateinit var mBtnRegister: Button

    @BindView(R.id.btn_send_sms)
    lateinit var mBtnSendSms: Button

    @Inject
    lateinit var mRouter: SetupActivityRouterContract.Presenter

    @Inject
    lateinit var mUserService: IUserService

    lateinit var mUserPresenter: RegisterUserPresenterContract.RegisterUserPresenter

    /**
     * Holds the last text written back by a filtering watcher. All name fields and the
     * verification field share it, so when a rewrite makes the watcher fire again, the text
     * already equals this value and is left alone.
     */
    private var mTempFilteringString = ""


    /**
     * Enablement of this button is kept in sync with readyForRegister by the text watchers and by
     * toggleProgress.
     */
    @OnClick(R.id.btn_register_me)
    fun onRegisterClick(){

        mUserPresenter.register()
    }

    @OnClick(R.id.btn_send_sms)
    fun onSmsClick(){
        mUserPresenter.sendSms()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // If the fragment has no activity yet, nothing below runs and mUserPresenter stays
        // uninitialised. Injection must come first because the presenter constructor reads mRouter
        // and mUserService straight away.
        activity?.let {
            (it as BaseActivity).injectFragment(this,
                    FRAGMENT_TAG)

            mUserPresenter = RegisterUserPresenter(mRouter, mUserService, it)
            mUserPresenter.attachView(this)
            // Restores state only after attachView, so the presenter has a view to show restored
            // values in.
            mUserPresenter.onRestoreInstance(savedInstanceState)

            it.setTitle(R.string.register)

            // The button's enabled state is recomputed after each edit so it tracks the
            // presenter's latest readiness check.
            mNameEdit.editText?.addTextChangedListener(object : EditTextValueWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    super.afterTextChanged(s)
                    mUserPresenter.nameValue(filterStringField(s))

                    mBtnRegister.isEnabled =
                            mUserPresenter.readyForRegister()
                }
            })
            mSurnameEdit.editText?.addTextChangedListener(object : EditTextValueWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    super.afterTextChanged(s)
                    mUserPresenter.surnameValue(filterStringField(s))
                    mBtnRegister.isEnabled =
                            mUserPresenter.readyForRegister()
                }
            })
            // Only the value is stored here. readyForRegister is not re-evaluated for this field.
            mPatronymicEdit.editText?.addTextChangedListener(object : EditTextValueWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    super.afterTextChanged(s)
                    mUserPresenter.patronymicValue(filterStringField(s))
                }
            })


            // Keeps digits only. For example, typing "12a3" gives value "123". Because the raw
            // text differs from mTempFilteringString, the Editable is replaced with "123". That
            // replacement fires this watcher again, and since the text now equals the stored
            // value, it goes straight to the presenter.
            mVerificationEdit.editText?.addTextChangedListener(object : EditTextValueWatcher(){
                override fun afterTextChanged(s: Editable?) {
                    super.afterTextChanged(s)
                    s?.let {
                        val value = it.toString().replace(Regex("[^\\d]"), "")

                        if (it.toString() != mTempFilteringString){
                            mTempFilteringString = value
                            // Clears the input filters so they cannot alter or block the
                            // replacement text.
                            it.filters = arrayOf<InputFilter>()
                            it.replace( 0, it.length, mTempFilteringString, 0, mTempFilteringString.length)

                        }

                        mUserPresenter.verificationValue(mTempFilteringString)
                        mBtnRegister.isEnabled =
                                mUserPresenter.readyForRegister()
                    }
                }
            })

            mPasswordEdit.editText?.addTextChangedListener(object : EditTextValueWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    super.afterTextChanged(s)
                    // Passwords are forwarded unfiltered, exactly as typed.
                    mUserPresenter.passwordValue(s.toString())
                    mBtnRegister.isEnabled =
                            mUserPresenter.readyForRegister()
                }
            })

            mPasswordVerification.editText?.addTextChangedListener(object : EditTextValueWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    super.afterTextChanged(s)
                    mUserPresenter.passwordRetypeValue(s.toString())
                    mBtnRegister.isEnabled =
                            mUserPresenter.readyForRegister()
                }
            })


            // The listener runs on both focus gain and focus loss because hasFocus is not checked.
            mPasswordEdit.editText?.setOnFocusChangeListener { v, hasFocus ->

                mUserPresenter.checkPasswordEquals()
            }
            mPasswordVerification.editText?.setOnFocusChangeListener { v, hasFocus ->

                mUserPresenter.checkPasswordEquals()
            }




        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Relies on mUserPresenter having been created in onActivityCreated.
        mUserPresenter.onSaveInstanceState(outState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_register_user, container, false)
        // Binds the @BindView fields, which must be done before onActivityCreated touches them.
        butter(view)
        return view
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the view so the presenter stops calling into views that are being destroyed. A
        // new presenter is built the next time onActivityCreated runs.
        mUserPresenter.detachView()
    }

    override fun toggleProgress(enabled: Boolean) {
        (activity as SetupActivity).toggleProgressBar(enabled)

        // Any error shown by the activity is cleared each time progress is toggled, in either
        // direction.
        toggleError(ErrorInfo(0,"", false))

        // While work is in progress the register button is always off. Once it ends, the button
        // follows readyForRegister.
        mBtnRegister.isEnabled = if (!enabled)
            mUserPresenter.readyForRegister()
        else
            false
        mBtnSendSms.isEnabled = !enabled

        mNameEdit.isEnabled = !enabled
        mPatronymicEdit.isEnabled = !enabled
        mSurnameEdit.isEnabled = !enabled
        mPasswordEdit.isEnabled = !enabled
        mPasswordVerification.isEnabled = !enabled
        mVerificationEdit.isEnabled = !enabled
        mPhoneEdit.isEnabled = !enabled
    }

    override fun showUserNotification(notification: String?) {
        Toast.makeText(context, notification, Toast.LENGTH_LONG).show()
    }


    /**
     * Reveals the full form. The phone number stays visible but is locked, since it is no longer
     * edited at this stage.
     */
    override fun showUserRegisterForm() {
        mNameEdit.visibility = View.VISIBLE
        mSurnameEdit.visibility = View.VISIBLE
        mPatronymicEdit.visibility = View.VISIBLE
        mVerificationEdit.visibility = View.VISIBLE
        mPasswordEdit.visibility = View.VISIBLE
        mPasswordVerification.visibility = View.VISIBLE
        mBtnSendSms.visibility = View.VISIBLE
        mBtnRegister.visibility = View.VISIBLE

        mPhoneEdit.isEnabled = false
    }

    override fun toggleError(error: ErrorInfo) {
        (activity as SetupActivity).toggleError(error)
    }
    override fun postSmsWaitFor(seconds: Long) {

        // Posting to the view's queue puts the update on the UI thread, so a countdown can call
        // this from another thread. The send button comes back only when seconds reaches 0.
        mVerificationInfo.post {
            mVerificationInfo.text = getString(R.string.verification_info_text, seconds.toInt())
            mBtnSendSms.isEnabled = seconds == 0L
        }

    }

    override fun showDefaultSmsBtnText() {
        // If the fragment has no activity, the reset is skipped.
        activity?.runOnUiThread {
            mBtnSendSms.isEnabled = true
            mBtnSendSms.text = context?.getString(R.string.send_verification_code)
        }
    }

    /**
     * Returns the same tag that was passed to injectFragment.
     */
    override fun getBaseFragmentTag(): String {
        return FRAGMENT_TAG
    }

    override fun showPhoneNumber(phoneNumber: String) {
        mPhoneEdit.editText?.setText(phoneNumber)
        mPhoneEdit.isEnabled = false
    }

    override fun showNameError(show: Boolean, msg: String) {

        if (show) {
            mNameEdit.error = msg
            mNameEdit.isErrorEnabled = true
        } else {
            mNameEdit.error = ""
            mNameEdit.isErrorEnabled = false
        }
    }

    override fun showNameEmptyError() {

        mNameEdit.error = getString(R.string.reg_error_name_empty)
        mNameEdit.isErrorEnabled = true
    }


    override fun showPasswordError(show: Boolean, msg: String) {

        if (show) {
            mPasswordEdit.isErrorEnabled = true

            // The server text "bad credentials", in any letter case, is replaced with a localised
            // wrong-password message. Any other message is shown as it is.
            if (TextUtils.equals(msg.toLowerCase(),"bad credentials")){
                mPasswordEdit.error = getString(R.string.wrong_password)
            } else {

                mPasswordEdit.error = msg
            }
        } else {
            mPasswordEdit.isErrorEnabled = false

            mPasswordEdit.error = ""

        }
    }


    override fun showPasswordEmptyError() {

        mPasswordEdit.isErrorEnabled = true
        mPasswordEdit.error = getString(R.string.reg_error_password_empty)

    }

    override fun showPatronymicEmptyError() {

        mPatronymicEdit.isErrorEnabled = true
        mPatronymicEdit.error = getString(R.string.reg_error_second_empty)
    }

    override fun showPatronymicError(show: Boolean, msg: String) {

        if (show) {
            mPatronymicEdit.isErrorEnabled = true
            mPatronymicEdit.error = msg
        } else {
            mPatronymicEdit.isErrorEnabled = false
            mPatronymicEdit.error = ""
        }
    }

    override fun showSurnameError(show: Boolean, msg: String) {
        if (show) {
            mSurnameEdit.isErrorEnabled = true
            mSurnameEdit.error = msg
        } else {
            mSurnameEdit.isErrorEnabled = false
            mSurnameEdit.error = ""
        }
    }

    override fun showSurnameEmptyError() {
        mSurnameEdit.isErrorEnabled = true
        mSurnameEdit.error = getString(R.string.reg_error_surname_empty)
    }

    override fun showVerificationEmptyError() {
        mVerificationEdit.isErrorEnabled = true
        mVerificationEdit.error = getString(R.string.reg_error_verification_empty)
    }

    override fun showVerificationError(show: Boolean, msg: String) {
        if (show) {

            // Both sides are lower-cased, so any casing of "smsCode.tooSmall" maps to the
            // localised validation message.
            if (TextUtils.equals(msg.toLowerCase(), "smsCode.tooSmall".toLowerCase())){
                mVerificationEdit.error = getString(R.string.err_validate_wrong)
            } else {

                mVerificationEdit.error = msg
            }

            mVerificationEdit.isErrorEnabled = true
        } else {
            mVerificationEdit.isErrorEnabled = false
            mVerificationEdit.error = ""
        }
    }

    override fun markPasswordEquals(equals: Boolean) {

        // Both password fields share a single drawable instance.
        val dr = resources.getDrawable(R.drawable.undeline_green)

        // The bounds form a 10-pixel-tall strip at y 20 to 30, running from x 0 to 20 pixels short
        // of the field width. For a 500-pixel field it is 480 pixels wide. Set as the bottom
        // compound drawable, it underlines the text.
        dr.setBounds(0,20, mPasswordEdit.width-20, 30)

        if (equals) {
            mPasswordEdit.editText?.setCompoundDrawables(null, null, null, dr)
            mPasswordVerification.editText?.setCompoundDrawables(null, null, null, dr)

        } else {
            mPasswordEdit.editText?.setCompoundDrawables(null, null, null, null)
            mPasswordVerification.editText?.setCompoundDrawables(null, null, null, null)
        }
    }

    /**
     * Returns the text after any rewrite, or an empty string when s is null. If the text already
     * equals mTempFilteringString, it is returned unchanged, which ends the re-entrant call caused
     * by the replace below.
     */
    private fun filterStringField(s: Editable?): String{
        s?.let {
            if (it.toString() != mTempFilteringString) {
                // Removes every character that is not a letter, '|' or '-'.
                val value  = it.toString().replace(Regex("[^\\p{Alpha}|-]"), "")


                val sbTemp = StringBuilder()
                // Builds the result one character at a time. Leading hyphens are dropped, the
                // first kept character is upper-cased, and a hyphen that follows a hyphen is
                // skipped. For example, "-ivan--petrov1" becomes "-ivan--petrov" after the regex
                // and then "Ivan-petrov". Empty input makes the range 0..-1, which is empty, so
                // the result is "".
                for (i in 0..(value.length-1)) {
                    if (sbTemp.isEmpty()) {
                        if (value[i] != '-') {
                            sbTemp.append(value[i].toUpperCase())
                        }
                    } else {
                        if (value[i] == '-' && sbTemp.endsWith('-')){
                            // consecutive hyphens are collapsed into one
                        } else {
                            sbTemp.append(value[i])
                        }
                    }
                }

                // The value is stored before the replace, so the watcher call triggered by the
                // replace sees matching text and returns without filtering again.
                mTempFilteringString = sbTemp.toString()
                it.replace( 0, it.length, mTempFilteringString, 0, mTempFilteringString.length)


            }
            return it.toString()
        }
        return ""
    }



    companion object {
        /**
         * The canonical class name serves as the tag both for injection and for
         * getBaseFragmentTag.
         */
        internal val FRAGMENT_TAG = RegisterUserFragment::class.java.canonicalName

    }



}
