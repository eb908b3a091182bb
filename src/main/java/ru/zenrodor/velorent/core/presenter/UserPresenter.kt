/*
 * Shows the user's name, surname and phone in up to three text views, reading them first from
 * Preferences. When any stored value is empty, it asks the user service for the user info, stores
 * each non-null field back into Preferences and refreshes the views. attachView must come before
 * updateUserInfo for values to appear. detachView clears the view references, so later callbacks
 * still write Preferences but touch no view.
 */
package ru.zenrodor.velorent.core.presenter

import android.content.Context
import android.util.Log
import android.widget.TextView

import javax.inject.Inject

import ru.zenrodor.velorent.core.dataservices.IUserService
import ru.zenrodor.velorent.core.util.Preferences
import ru.zenrodor.velorent.core.util.RxUtils

class UserPresenter @Inject
constructor(private val mUserService: IUserService, private val mContext: Context) {
    private var mNameView: TextView? = null
    private var mSurnameView: TextView? = null
    private var mPhoneView: TextView? = null

    fun attachView(nameView: TextView, surnameView: TextView, phoneView: TextView) {
        mNameView = nameView
        mSurnameView = surnameView
        mPhoneView = phoneView
    }

    fun detachView() {
        mNameView = null
        mSurnameView = null
        mPhoneView = null
    }

    // Cached values are shown at once. The service is queried only if at least one field is empty:
    // a stored phone with an empty name and surname still triggers the request.
    fun updateUserInfo() {
        var phone = Preferences.getPhoneNumber(mContext)
        var name = Preferences.getUserName(mContext)
        var surname = Preferences.getUserSurname(mContext)

        updateView(name, surname, phone)

        if (phone.isEmpty() || name.isEmpty() || surname.isEmpty()) {
            RxUtils.makeBackground(mUserService.getUserInfo())
                    .subscribe({ data ->
                        if (data.mBody != null) {
                            val newPhone = data.mBody.mPhone
                            if (newPhone != null) {
                                Preferences.setPhoneNumber(mContext, newPhone)
                                // The locals are reassigned so that the second updateView mixes
                                // fresh values with the cached ones for fields the response left
                                // null.
                                phone = newPhone
                            }
                            val newName = data.mBody.mName
                            if (newName != null) {
                                Preferences.setUserName(mContext, newName)
                                name = newName
                            }
                            val newSurname = data.mBody.mSurname
                            if (newSurname != null) {
                                Preferences.setUserSurname(mContext, newSurname)
                                surname = newSurname
                            }

                            updateView(name, surname, phone)
                        }
                    }, { error -> error.printStackTrace() })
        }

        // Runs on every call, whatever is cached; its result is only logged.
        RxUtils.makeBackground(mUserService.getPaymasterAccountExists())
                .subscribe({ data -> Log.d("TEST", data.toString())}, { error -> error.printStackTrace() })
    }

    fun startNotificationsTimer(context: Context){
        mUserService.startUserNotificationsTimer(context)
    }

    // The null checks make this do nothing after detachView or before attachView.
    private fun updateView(name: String, surname: String, phone: String) {

        if (mPhoneView != null) mPhoneView!!.text = phone
        if (mSurnameView != null) mSurnameView!!.text = surname
        if (mNameView != null) mNameView!!.text = name
    }
}
