/*
 * Wraps RxJava observables with threading, disposal and automatic re-authentication.
 * makeBackground runs subscription work on the io scheduler and delivers results on the Android
 * main thread, and unsubscribe disposes a handle at most once. makeTokenRefreshableObservable
 * catches 401 and 403 errors from a source, asks the API for a new token with the stored phone and
 * decrypted password, saves it in AuthHolder, then subscribes to the source again. Other errors
 * pass through untouched, and AuthorizationException marks a token that could not be recovered.
 */
package ru.zenrodor.velorent.core.util

import android.content.Context
import android.provider.Settings
import android.util.Log

import com.crashlytics.android.Crashlytics

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import retrofit2.HttpException

import java.net.HttpURLConnection

import ru.zenrodor.velorent.core.data.AuthHolder
import ru.zenrodor.velorent.core.pojo.RegisterUserData
import ru.zenrodor.velorent.core.retrofit.ApiRetrofit

object RxUtils {
    /**
     * Upstream work runs on the io pool, while emissions, completion and errors reach the
     * subscriber on the main thread.
     */
    fun <T> makeBackground(observable: Observable<T>): Observable<T> {
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun unsubscribe(disposable: Disposable?) {
        // Skipping null or already disposed handles makes repeated calls harmless.
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

    //Автоматическое восстановление access_token по данным хранимым на устройстве
    fun <T> makeTokenRefreshableObservable(
            apiRetrofit: ApiRetrofit,
            authHolder: AuthHolder,
            context: Context,
            sourceObservable: Observable<T>)
            : Observable<T> {
        return sourceObservable
                .onErrorResumeNext(Function<Throwable, ObservableSource<out T>> { throwable ->
                    if (throwable is HttpException &&
                            arrayOf(HttpURLConnection.HTTP_UNAUTHORIZED, HttpURLConnection.HTTP_FORBIDDEN).contains(throwable.code())) {

                        Crashlytics.log("Exception in 401 and 403")

                        val pswd: String = Preferences.getPassword(context)
                        try {
                            if (pswd.isNotEmpty()) {
                                val ecn = ECNUtils()
                                val secret: String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                                var key = ecn.generateKey(secret)
                                val password = ecn.decryptMsg(pswd, key)
                                val phone = RegisterUserData().getPhoneNumFixed(context)

                                Crashlytics.log("Start recover token")

                                // The recovery request, then a re-run of the source, takes the
                                // stream's place, so the subscriber gets the re-run's result or
                                // the recovery's error.
                                return@Function apiRetrofit
                                        .getToken("password",
                                                password, phone
                                        )
                                        .flatMap { res ->
                                            return@flatMap if (res.mExpiresIn > 0) {
                                                authHolder.setAuth(res)
                                                Crashlytics.log("Token recovered")
                                                // The re-run source is not wrapped again, so a
                                                // second 401 or 403 reaches the subscriber as an
                                                // HttpException instead of starting another
                                                // recovery.
                                                sourceObservable
                                            } else {
                                                Crashlytics.log("Token is not recovered")
                                                Observable.error(AuthorizationException())
                                            }
                                        }
                            }
                        } catch (t: Throwable) {
                            // Only failures thrown while building the request land here; an error
                            // that getToken emits later travels down the returned stream instead.
                            t.printStackTrace()
                            Log.e("StarterService", t.message)
                        }


                        // With no stored password, or when decrypting or building the request
                        // fails, the subscriber gets AuthorizationException.
                        return@Function Observable.error(AuthorizationException())
                    }
                    Observable.error(throwable)
                })
    }

    class AuthorizationException : Exception() {
        override val message: String?
            get() = "Token can not be received"
    }
}
