/*
 * Implements the user service by passing account, registration, SMS and token calls to the
 * Retrofit API, and by filling a local notifications database from a background poll.
 * startUserNotificationsTimer cancels any earlier poll, then every 10 seconds fetches new
 * notifications through a token-refreshing wrapper, inserts only ids not yet stored, and pushes
 * true or false into one shared PublishSubject that callers get from getNotificationsPublisher.
 * setViewed and getNotificationsList read and write that same database inside Observable.create,
 * so their work runs on whatever scheduler the subscriber picks. setupInfoPage is the only call
 * here that is retried and cached.
 */
package ru.zenrodor.velorent.core.dataservices

import android.content.Context

import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import ru.zenrodor.velorent.core.data.AuthHolder
import ru.zenrodor.velorent.core.database.NotificationEntity
import ru.zenrodor.velorent.core.database.NotificationsDatabase
import ru.zenrodor.velorent.core.pojo.GetTokenAnswer
import ru.zenrodor.velorent.core.pojo.RegisterAnswer
import ru.zenrodor.velorent.core.pojo.RegisterBody
import ru.zenrodor.velorent.core.pojo.RegisterError
import ru.zenrodor.velorent.core.pojo.RegisterUserData
import ru.zenrodor.velorent.core.pojo.SetupInfoPage
import ru.zenrodor.velorent.core.pojo.SimpleAnswer
import ru.zenrodor.velorent.core.pojo.SmsAnswer
import ru.zenrodor.velorent.core.pojo.UserInfoAnswer
import ru.zenrodor.velorent.core.retrofit.ApiRetrofit
import ru.zenrodor.velorent.core.util.RxUtils

class UserServiceImpl(mApiRetrofit: ApiRetrofit,
                      mAuthHolder: AuthHolder,
                      mNotificationsDB: NotificationsDatabase) : IUserService {
    private val mNotificationsDB: NotificationsDatabase
    private val mApiRetrofit: ApiRetrofit
    private val mAuthHolder: AuthHolder
    /**
     * A PublishSubject only reaches subscribers present at emission time, so a screen that
     * subscribes late misses earlier poll results. true marks a successful poll and false a failed
     * one.
     */
    private val mUserNotificationsPublish: PublishSubject<Boolean>
    /**
     * Holds the running poll; null before the first start and after stopUserNotificationsTimer.
     */
    private var mUserNotificationsTimerDisposable: Disposable? = null

    private val mGson: Gson

    /**
     * The subject is created once per instance, so subscribers keep receiving results across timer
     * restarts.
     */
    init {
        mUserNotificationsPublish = PublishSubject.create()
        this.mNotificationsDB = mNotificationsDB
        mGson = Gson()
        this.mApiRetrofit = mApiRetrofit
        this.mAuthHolder = mAuthHolder
    }

    override fun startUserNotificationsTimer(context: Context) {
        // Stopping first makes a repeated call replace the poll instead of stacking a second
        // interval that would insert and publish twice per period.
        stopUserNotificationsTimer()
        // interval emits its first tick only after 10 seconds. Each tick starts its own inner
        // subscription whose Disposable is not kept, so disposing the timer stops new polls but
        // not a request already in flight.
        mUserNotificationsTimerDisposable = RxUtils.makeBackground(Observable.interval(10, TimeUnit.SECONDS))
                .subscribe { _ ->
                    RxUtils.makeTokenRefreshableObservable(
                            mApiRetrofit,
                            mAuthHolder,
                            context,
                            mApiRetrofit.getNewNotifications())
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                    { res ->
                                        if (res.isNotEmpty()) {
                                            // The stored ids are read once before the loop, so
                                            // they reflect only rows saved before this poll.
                                            val ids = mNotificationsDB.notificationsDao().getIds()
                                            val notificationsToAdd = mutableListOf<NotificationEntity>()
                                            for (answer in res) {
                                                //skip notifications that are already stored
                                                if (ids.contains(answer.mId)) {
                                                    continue
                                                }
                                                val entity = NotificationEntity()
                                                entity.setNotificationEntity(answer)
                                                notificationsToAdd.add(entity)
                                            }
                                            // Runs even when every answer was skipped, in which
                                            // case the list is empty.
                                            mNotificationsDB.notificationsDao().insertAll(notificationsToAdd)
                                        }
                                        // Sent after every successful poll, including an empty
                                        // response, so true means the poll succeeded, not that new
                                        // rows arrived.
                                        mUserNotificationsPublish.onNext(true)
                                    })
                            { throwable ->
                                if (throwable is NullPointerException || throwable is IllegalArgumentException) {
                                    //common errors, that could be while background work
                                    mUserNotificationsPublish.onNext(false)
                                } else {
                                    // Other errors are printed, and subscribers are told of the
                                    // failed poll too.
                                    mUserNotificationsPublish.onNext(false)
                                    throwable.printStackTrace()
                                }
                            }
                }
    }

    override fun getNotificationsPublisher(): PublishSubject<Boolean> {
        return mUserNotificationsPublish
    }

    /**
     * Ids are processed in order; if any lookup or update throws, the loop stops, earlier updates
     * stay written and the error is emitted. An empty list emits true at once.
     */
    override fun setViewed(ids: List<Int>): Observable<Boolean> {
        return Observable.create { emitter ->
            try {
                for (number in ids) {
                    val entity = mNotificationsDB.notificationsDao().findById(number)
                    entity.setViewed()
                    mNotificationsDB.notificationsDao().updateNotification(entity)
                }
                emitter.onNext(true)
                emitter.onComplete()

            } catch (ex: Exception) {
                emitter.onError(ex)
            }

        }
    }

    override fun getNotificationsList(): Observable<List<NotificationEntity>> {
        return Observable.create { emitter ->
            try {
                // Emits the whole table as one list, then completes.
                emitter.onNext(mNotificationsDB.notificationsDao().getAll())
                emitter.onComplete()
            } catch (ex: Exception) {
                emitter.onError(ex)
            }
        }
    }

    override fun getUserInfo(): Observable<UserInfoAnswer> {
        return mApiRetrofit.getClientInfo()
    }

    override fun getPaymasterAccountExists(): Observable<SimpleAnswer> {
        return mApiRetrofit.getPaymentAccountExists()
    }

    override fun setupInfoPage(): Observable<Array<SetupInfoPage>> {
        // retry(30) resubscribes after each error, giving at most 31 attempts. cache shares one
        // request among subscribers of the returned Observable and replays its result, but each
        // call to setupInfoPage builds a new cache.
        return RxUtils.makeBackground(mApiRetrofit.getSetupInfoPage())
                .retry(30)//попробовать еще раз, в случае обрыва связи на время ожидания попытки
                .cache()
    }

    override fun registerUser(regdata: RegisterUserData): Observable<RegisterAnswer> {
        return mApiRetrofit.registerUser(regdata)

    }

    override fun askPhoneVerificationBySms(phone: String): Observable<SmsAnswer> {
        return mApiRetrofit.askPhoneVerificationBySms(phone)
    }

    override fun askPasswordForgottenVerification(phone: String): Observable<SmsAnswer> {
        // Uses the same API call as askPhoneVerificationBySms, differing only by the "PASSWORD"
        // argument.
        return mApiRetrofit.askPhoneVerificationBySms(phone, "PASSWORD")
    }

    override fun checkUserPhoneRegistered(phone: String): Observable<SimpleAnswer> {
        return mApiRetrofit.checkUserPhoneExists(phone)
    }

    override fun getToken(regdata: RegisterUserData): Observable<GetTokenAnswer> {
        // Requests a token with grant type "password", the user's password and the phone number
        // from getPhoneNumFixed(null).
        return mApiRetrofit.getToken("password", regdata.password, regdata.getPhoneNumFixed(null))
    }

    override val authHolder: AuthHolder
        get() {
            return mAuthHolder
        }

    override fun restorePassword(otpCode: String): Observable<SimpleAnswer> {
        return mApiRetrofit.restorePassword(otpCode)
    }

    /**
     * A null body gives null without calling Gson; malformed JSON makes Gson throw to the caller.
     */
    private fun convertRegisterErrorBody(errorBody: String?): Array<RegisterError>? {
        if (errorBody == null) {
            return null
        }
        return mGson.fromJson(errorBody, Array<RegisterError>::class.java)
    }

    private fun convertRegisterBody(body: String?): RegisterBody? {
        if (body == null) {
            return null
        }
        return mGson.fromJson(body, RegisterBody::class.java)
    }

    private fun stopUserNotificationsTimer() {
        if (mUserNotificationsTimerDisposable != null) {
            // Checks isDisposed so an already finished subscription is not disposed twice; the
            // field is then cleared so the next start sees null.
            if (!mUserNotificationsTimerDisposable!!.isDisposed()) {
                mUserNotificationsTimerDisposable!!.dispose()
            }
            mUserNotificationsTimerDisposable = null
        }
    }

    companion object {

        private val TAG = "UserServiceImpl"
    }

}
