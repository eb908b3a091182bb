/*
 * Dialog fragment that asks for a one-time code sent to a phone number and passes the entered code
 * to a listener when OK is pressed. newInstance puts the number in the arguments Bundle, onCreate
 * reads it back, and onCreateDialog shows it in the message. onResume enables OK only while the
 * code field has text. setOnClickListener must be called before OK is pressed, because the
 * listener field is lateinit and reading it unset throws.
 */
package ru.zenrodor.velorent.setup.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v4.app.DialogFragment
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import ru.zenrodor.velorent.R

class PasswordRecoverCode: DialogFragment() {

    companion object{
        val PARAM_PHONE_NUMBER = "${PasswordRecoverCode::class.java.simpleName}.PARAM_PHONE_NUMBER"

        val DIALOG_TAG = javaClass.name

        /**
         * The number is kept in arguments, so it is restored when the fragment is recreated.
         */
        fun newInstance(phone_num: String): PasswordRecoverCode {
            return PasswordRecoverCode().apply {
                arguments = Bundle().apply {
                    putString(PARAM_PHONE_NUMBER, phone_num)
                }
            }
        }
    }

    private lateinit var mPhoneNumber: String
    private lateinit var mOTPEdit: TextInputLayout
    private lateinit var mOnDoneClick: OnDoneClick

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or null argument becomes an empty string.
        mPhoneNumber = arguments?.getString(PARAM_PHONE_NUMBER, "")?: ""
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The assertion throws if the fragment has no activity at this point.
        val inflater = activity?.layoutInflater!!
        val view = inflater.inflate(R.layout.dialog_password_recover_code, null)
        mOTPEdit = view.findViewById(R.id.dialog_otp_edit)

        val messageView = view.findViewById<TextView>(R.id.dialog_message)
        messageView.text = getString(R.string.otp_dialog_message, mPhoneNumber)

        val builder = AlertDialog.Builder(activity, R.style.VeloDialogTheme)
        return builder
            .setTitle(R.string.dialog_otp_title)
            .setView(view)
            .setPositiveButton(android.R.string.ok) { _, _ -> onPositiveButtonClick() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onNegativeClicked() }
            .create()
    }

    private fun onNegativeClicked() {
        dismiss()
    }

    override fun onResume() {
        super.onResume()
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(!mOTPEdit.editText?.text.isNullOrEmpty())
        mOTPEdit.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(s.toString().isNotEmpty())
            }
        })

        // Back and outside taps no longer close the dialog, so only OK or Cancel end it.
        isCancelable = false
    }

    private fun onPositiveButtonClick() {
        val text = "${mOTPEdit.editText?.text}"

        // Guards against an empty code even though OK is disabled while the field is empty.
        if(text.isEmpty()) return

        mOnDoneClick.onClick(text)
        dismiss()
    }

    fun setOnClickListener(onclick: OnDoneClick) {
        mOnDoneClick = onclick
    }

    interface OnDoneClick{
        fun onClick(otp: String)
    }
}
