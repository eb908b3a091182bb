/*
 * Runs the sign-in screen as two steps on one button: a phone check, then, once the password field
 * has been made visible, a login. In onActivityCreated it injects itself through the hosting
 * BaseActivity, builds a SignInPresenter, attaches as its view and forwards every edit of both
 * fields to it. The View methods it implements toggle progress, show errors, show or hide the
 * password field and open the recovery-code dialog.
 */
package ru.zenrodor.velorent.setup.fragments

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView
import butterknife.OnClick

import javax.inject.Inject

import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.data.ErrorInfo
import ru.zenrodor.velorent.core.dataservices.IUserService
import ru.zenrodor.velorent.core.util.Preferences
import ru.zenrodor.velorent.setup.SetupActivity
import ru.zenrodor.velorent.setup.dialogs.PasswordRecoverCode
import ru.zenrodor.velorent.setup.presenters.SetupActivityRouterContract
import ru.zenrodor.velorent.setup.presenters.SignInPresenter
import ru.zenrodor.velorent.setup.presenters.SignInPresenterContract
import ru.zenrodor.velorent.ui.base.BaseActivity
import ru.zenrodor.velorent.ui.base.BaseFragment

class SignInFragment : BaseFragment(), SignInPresenterContract.View {

    @BindView(R.id.et_sign_in_phone)
    lateinit var mPhoneEdit: EditText

    @BindView(R.id.et_sign_in_password)
    lateinit var mPasswordEdit: EditText

    @BindView(R.id.tv_sign_in_error)
    lateinit var mErrorText: TextView

    @BindView(R.id.btn_sign_in)
    lateinit var mBtnSignIn: Button

    @BindView(R.id.btn_password_lost)
    lateinit var mBtnPasswordLost: Button

    @Inject
    lateinit var mRouter: SetupActivityRouterContract.Presenter

    @Inject
    lateinit var mUserService: IUserService

    /**
     * Not injected: it is assigned in onActivityCreated, and onSaveInstanceState and onDestroyView
     * use it without a check, so they rely on that having run.
     */
    lateinit var mPresenter: SignInPresenterContract.Presenter


    // The phone is checked first; once the server knows it, the same button logs in.
    @OnClick(R.id.btn_sign_in)
    fun onSignInClick() {
        // No separate flag is kept: showPhoneExists makes the field visible and hidePasswordField
        // returns the button to the phone check.
        if (mPasswordEdit.visibility == View.VISIBLE)
            mPresenter.login()
        else
            mPresenter.checkPhoneExists()
    }

    @OnClick(R.id.btn_password_lost)
    fun onPasswordLostClick() {
        mPresenter.passwordLost()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Injection must run before the presenter is built, because mRouter and mUserService are
        // lateinit and are only filled by injectFragment.
        activity?.let {
            (it as BaseActivity).injectFragment(this, FRAGMENT_TAG)

            // A new presenter is built on every onActivityCreated, including after a configuration
            // change, and restores its state right after attaching.
            mPresenter = SignInPresenter(mUserService, mRouter, it)
            mPresenter.attachView(this)
            mPresenter.onRestoreInstance(savedInstanceState)

            it.setTitle(R.string.sign_in_title)

            // The presenter reads the phone from Preferences, so the field starts with the stored one.
            if (savedInstanceState == null)
                mPhoneEdit.setText(Preferences.getPhoneNumber(it))

            // Added after setText, so the stored phone written above neither calls phoneValue nor
            // hides the error text.
            mPhoneEdit.addTextChangedListener(object : EditTextValueWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    super.afterTextChanged(s)
                    mErrorText.visibility = View.GONE
                    mPresenter.phoneValue(s.toString())
                }
            })
            mPasswordEdit.addTextChangedListener(object : EditTextValueWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    super.afterTextChanged(s)
                    mErrorText.visibility = View.GONE
                    mPresenter.passwordValue(s.toString())
                }
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        val view = inflater.inflate(R.layout.fragment_sign_in, container, false)
        butter(view)
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The presenter writes into the same bundle that a recreated fragment later hands to
        // onRestoreInstance.
        mPresenter.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching follows the view's lifetime, not the fragment's: on the back stack a fragment
        // loses its views while staying alive.
        mPresenter.detachView()
    }

    override fun showError(errorInfo: ErrorInfo) {
        (activity as SetupActivity).toggleError(errorInfo)
    }

    override fun toggleProgress(enabled: Boolean) {
        (activity as BaseActivity).toggleProgressBar(enabled)
        if (enabled) mErrorText.visibility = View.GONE

        // Both buttons and both fields stay disabled until progress is switched off again.
        mBtnSignIn.isEnabled = !enabled
        mBtnPasswordLost.isEnabled = !enabled
        mPhoneEdit.isEnabled = !enabled
        mPasswordEdit.isEnabled = !enabled
    }

    override fun showPhoneExists() {
        mPasswordEdit.visibility = View.VISIBLE
        mPasswordEdit.requestFocus()
    }

    override fun hidePasswordField() {
        mPasswordEdit.visibility = View.GONE
    }

    override fun showRequestForEnterSmsCodePF() {
        // Shown in the child fragment manager; the code entered goes straight to
        // proceedPasswordRecoverWithCode.
        val dialog = PasswordRecoverCode.newInstance(mPhoneEdit.text.toString())
        dialog.setOnClickListener(object : PasswordRecoverCode.OnDoneClick {
            override fun onClick(otp: String) {
                mPresenter.proceedPasswordRecoverWithCode(otp)
            }
        })
        dialog.show(childFragmentManager, PasswordRecoverCode.DIALOG_TAG)
    }

    override fun notifyUserPasswordRecovered() {
        Toast.makeText(context, R.string.password_recovered, Toast.LENGTH_LONG).show()
    }

    override fun showLocalError(message: String) {
        mErrorText.text = message
        mErrorText.visibility = View.VISIBLE
    }

    /**
     * The tag is the class's full name and is the one passed to BaseActivity.injectFragment above.
     */
    override fun getBaseFragmentTag(): String = FRAGMENT_TAG

    companion object {
        internal val FRAGMENT_TAG = "ru.zenrodor.velorent.setup.fragments.SignInFragment"

        fun getInstance(): SignInFragment {
            return SignInFragment()
        }
    }
}
