/*
 * Holds the registration form fields, which Gson serializes under the keys given in
 * SerializedName. The name, surname and phone setters also write to Preferences. Their getters
 * reload the field from Preferences before returning, so the stored values replace whatever the
 * fields held. isReadyForRegister reports whether the required fields are filled.
 */
package ru.zenrodor.velorent.core.pojo

import android.content.Context

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import ru.zenrodor.velorent.core.util.Preferences

class RegisterUserData : Serializable {
    @SerializedName("name")
    var mName: String = ""
    @SerializedName("surname")
    var mSurname: String = ""
    @SerializedName("second")
    var mPatronymic: String = ""
    @SerializedName("phone")
    var mPhoneNum: String = ""
    @SerializedName("smsCode")
    var mVerificationCode: String = ""
    @SerializedName("password")
    var mPassword: String = ""

    fun setSurname(value: String, context: Context) {
        mSurname = value
        Preferences.setUserSurname(context, value)
    }

    /**
     * Replaces mSurname with whatever Preferences holds, discarding any value set on the field
     * alone.
     */
    fun getSurname(context: Context): String {
        mSurname = Preferences.getUserSurname(context)
        return mSurname
    }

    fun setPatronymic(value: String) {
        mPatronymic = value
    }

    /**
     * Preferences keeps the number as given, including any leading '+', while mPhoneNum gets the
     * stripped form.
     */
    fun setPhoneNum(value: String, context: Context) {
        Preferences.setPhoneNumber(context, value)
        fixPhone(value)
    }

    /**
     * With a null context, only the current mPhoneNum is normalized, without reading Preferences.
     */
    fun getPhoneNumFixed(context: Context?): String{
        context?.let {
            mPhoneNum = Preferences.getPhoneNumber(context)
        }
        fixPhone(mPhoneNum)
        return mPhoneNum
    }

    fun getPhoneNum(context: Context): String {
        val phoneNum = Preferences.getPhoneNumber(context)
        fixPhone(phoneNum)
        return phoneNum
    }

    fun setVerification(value: String) {
        mVerificationCode = value
    }

    var password: String
        get() = mPassword
        set(value) {
            mPassword = value
        }

    fun setName(name: String, context: Context) {
        mName = name
        Preferences.setUserName(context, name)
    }

    fun getName(context: Context): String {
        mName = Preferences.getUserName(context)
        return mName
    }

    /**
     * Patronymic is not checked, so it may stay empty.
     */
    fun isReadyForRegister(): Boolean {
        return mName.isNotEmpty()
                && mSurname.isNotEmpty()
                && mPhoneNum.isNotEmpty()
                && mVerificationCode.isNotEmpty()
                && mPassword.isNotEmpty()
    }

    // Stores the phone number without a leading '+'
    private fun fixPhone(value: String) {
        // For example, "+79991234567" becomes "79991234567", and only one leading '+' is removed.
        mPhoneNum = if (value.startsWith("+")) {
            value.substring(1)
        } else {
            value
        }
    }
}
