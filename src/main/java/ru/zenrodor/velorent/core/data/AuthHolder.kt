/*
 * Keeps the login token in memory and in a private shared-preferences file, so it survives
 * restarts, and holds a session cookie in memory only. setAuth writes the token to both places,
 * while getAuth and isAuthenticated reload it from preferences whenever the in-memory copy is
 * empty. clearAuth removes both copies.
 */
package ru.zenrodor.velorent.core.data

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import ru.zenrodor.velorent.core.pojo.GetTokenAnswer

class AuthHolder(context: Context) {

    private val AUTH_PREF_FILE_NAME = "auth"
    private val AUTH_TOKEN_PREF_KEY = "auth.token"

    private var mAuthResponse: GetTokenAnswer? = null
    private var mSharedPreferences: SharedPreferences = context.getSharedPreferences(AUTH_PREF_FILE_NAME, Context.MODE_PRIVATE)

    var cookie: String? = null
        private set

    /**
     * Answers from memory first. Otherwise it builds a GetTokenAnswer holding only the stored
     * token. A missing or empty string yields null and caches nothing, so the next call reads the
     * preferences again.
     */
    private fun loadAuthResult(): GetTokenAnswer? {
        if (mAuthResponse != null) {
            return mAuthResponse
        }

        val authTokenStr = mSharedPreferences.getString(AUTH_TOKEN_PREF_KEY, null)
        if (!TextUtils.isEmpty(authTokenStr)) {
            mAuthResponse = GetTokenAnswer()
            mAuthResponse!!.token = authTokenStr
        }
        return mAuthResponse
    }

    fun getAuth(): GetTokenAnswer? {
        return loadAuthResult()
    }

    fun setAuth(authResult: GetTokenAnswer) {
        mAuthResponse = authResult
        // The in-memory copy is set first, and apply() writes to disk in the background, so reads
        // made right after this call already see the new token.
        mSharedPreferences.edit().apply {
            putString(AUTH_TOKEN_PREF_KEY, authResult.token)
            apply()
        }
    }

    /**
     * A null input keeps the previous cookie. Otherwise the whole string is stored unless a
     * ";"-separated part starts with "JSESS", and the last such part wins. For example,
     * "JSESSIONID=x; Path=/" becomes "JSESSIONID=x".
     */
    fun setSessionCookie(cook: String?) {
        if (cook != null) {
            cookie = cook
            cookie?.split(";")?.let {
                it.forEach { part ->
                    if (part.startsWith("JSESS")) {
                        cookie = part
                    }
                }
            }
        }
    }

    fun clearAuth() {
        mAuthResponse = null
        mSharedPreferences.edit().apply {
            remove(AUTH_TOKEN_PREF_KEY)
            apply()
        }
    }

    val isAuthenticated: Boolean
        get() = loadAuthResult() != null
}
