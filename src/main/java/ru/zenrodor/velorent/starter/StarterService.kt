/*
 * Turns the stored auth state into a yes or no answer on whether the user has a usable token.
 * verifyToken asks the API to check the current token and, for auth-related HTTP codes, falls
 * through to refreshToken. That decrypts the saved password using a key from the device's
 * ANDROID_ID and requests a new password-grant token. A successful refresh stores the new auth in
 * AuthHolder, while an exception while building the request wipes the saved password and auth.
 */
package ru.zenrodor.velorent.starter

import android.content.Context
import android.provider.Settings
import android.util.Log

import io.reactivex.Observable

import javax.inject.Inject

import retrofit2.HttpException

import ru.zenrodor.velorent.core.data.AuthHolder
import ru.zenrodor.velorent.core.pojo.RegisterUserData
import ru.zenrodor.velorent.core.retrofit.ApiRetrofit
import ru.zenrodor.velorent.core.util.ECNUtils
import ru.zenrodor.velorent.core.util.Preferences

/**
 * StarterActivity also creates it directly, passing itself as the Context.
 */
class StarterService @Inject constructor(private val mApiRetrofit: ApiRetrofit,
                                         private val mAuthHolder: AuthHolder,
                                         private val mContext: Context) {

    fun verifyToken(): Observable<Boolean> {
        // Requires mAuthHolder.getAuth() to be set; otherwise this throws at call time, before any
        // Observable is returned.
        return mApiRetrofit.checkToken(mAuthHolder.getAuth()!!.token)
                .map { a -> a.result }
                .onErrorResumeNext { throwable: Throwable ->
                    if (throwable is HttpException) {
                        return@onErrorResumeNext this.proceedHttpException(throwable)
                    } else {
                        return@onErrorResumeNext Observable.error(throwable)
                    }
                }
    }

    private fun proceedHttpException(error: HttpException): Observable<Boolean> {
        return when(error.code()) {
            // These codes are treated as an invalid token and a refresh is attempted; for example
            // a 401 leads to getToken, while a 500 is re-emitted as an error.
            400, 401, 404, 403 -> this.refreshToken()
            else -> Observable.error(error)
        }
    }

    fun refreshToken(): Observable<Boolean> {
        val origPassBase64 = Preferences.getPassword(mContext)
        try {
            // An empty stored password is reported as an error rather than as false.
            if (origPassBase64.isEmpty()) return Observable.error(Exception("Unknown"))
            val ecnUtils = ECNUtils()
            val androidId = Settings.Secure.getString(mContext.contentResolver, Settings.Secure.ANDROID_ID)
            val key = ecnUtils.generateKey(androidId)
            val password = ecnUtils.decryptMsg(origPassBase64, key)
            return this.mApiRetrofit.getToken(
                            username = RegisterUserData().getPhoneNumFixed(mContext),
                            password = password,
                            grant_type = "password")
                    .map { answer ->
                        return@map if (answer.mExpiresIn > 0) {
                            mAuthHolder.setAuth(answer)
                            true
                        } else {
                            false
                        }
                    }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Log.e("StarterService", ex.message)
            // Clearing the password makes the next StarterActivity.verifyToken send the user to
            // setup without login.
            Preferences.setPassword(mContext, "")
            this.mAuthHolder.clearAuth()
            return Observable.error(ex)
        }
    }
}
