/*
 * Contract for the user account: phone checks, SMS verification, registration, token and profile
 * requests, password restore, setup pages and notifications. Each server call is returned as an
 * RxJava Observable.
 */
package ru.zenrodor.velorent.core.dataservices

import android.content.Context

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import ru.zenrodor.velorent.core.data.AuthHolder
import ru.zenrodor.velorent.core.database.NotificationEntity
import ru.zenrodor.velorent.core.pojo.GetTokenAnswer
import ru.zenrodor.velorent.core.pojo.RegisterAnswer
import ru.zenrodor.velorent.core.pojo.RegisterUserData
import ru.zenrodor.velorent.core.pojo.SetupInfoPage
import ru.zenrodor.velorent.core.pojo.SimpleAnswer
import ru.zenrodor.velorent.core.pojo.SmsAnswer
import ru.zenrodor.velorent.core.pojo.UserInfoAnswer

interface IUserService {
    /**
     * Exposes the token store, so callers can check isAuthenticated or clear the token alongside
     * these calls.
     */
    val authHolder: AuthHolder

    fun checkUserPhoneRegistered(phone: String): Observable<SimpleAnswer>
    fun askPhoneVerificationBySms(phone: String): Observable<SmsAnswer>
    fun askPasswordForgottenVerification(phone: String): Observable<SmsAnswer>
    fun registerUser(regdata: RegisterUserData): Observable<RegisterAnswer>
    /**
     * Takes the same registration data that registerUser takes.
     */
    fun getToken(regdata: RegisterUserData): Observable<GetTokenAnswer>
    fun getUserInfo(): Observable<UserInfoAnswer>
    fun restorePassword(otpCode: String): Observable<SimpleAnswer>
    fun getPaymasterAccountExists(): Observable<SimpleAnswer>
    fun setupInfoPage(): Observable<Array<SetupInfoPage>>
    fun getNotificationsList(): Observable<List<NotificationEntity>>
    fun setViewed(ids: List<Int>): Observable<Boolean>
    fun startUserNotificationsTimer(context: Context)
    /**
     * Returns a PublishSubject, so a subscriber gets only the values emitted after it subscribes.
     */
    fun getNotificationsPublisher(): PublishSubject<Boolean>
}
