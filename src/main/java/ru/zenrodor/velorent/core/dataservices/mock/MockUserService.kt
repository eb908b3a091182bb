/*
 * Imitates the user backend with canned answers and no network access. Each Observable-returning
 * method uses Observable.create, so the sleep and the single emission run anew on the subscribing
 * thread for every subscription, blocking that thread for two or four seconds before one value and
 * onComplete arrive. None of the answers depend on the arguments.
 */
package ru.zenrodor.velorent.core.dataservices.mock

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrodor.velorent.core.data.AuthHolder
import ru.zenrodor.velorent.core.pojo.GetTokenAnswer
import ru.zenrodor.velorent.core.pojo.RegisterAnswer
import ru.zenrodor.velorent.core.pojo.RegisterBody
import ru.zenrodor.velorent.core.pojo.RegisterUserData
import ru.zenrodor.velorent.core.pojo.SetupInfoPage
import ru.zenrodor.velorent.core.pojo.SetupInfoPageContentPair
import ru.zenrodor.velorent.core.pojo.SimpleAnswer
import ru.zenrodor.velorent.core.pojo.SmsAnswer

class MockUserService @Inject
constructor() {

    fun registerUser(regdata: RegisterUserData): Observable<RegisterAnswer> {
        return Observable.create<RegisterAnswer>({ subscriber ->
            try {
                // The sleep simulates network latency; an interruption is swallowed, so the answer
                // is still emitted, only sooner.
                Thread.sleep(4000)
            }
            catch(e:Exception) {
            }
            // Only four positional arguments carry text and two are false; the rest stay null, so
            // readers of other RegisterBody fields get null.
            var respBody:RegisterBody? = RegisterBody(null,null,"name1", null,null,
                "name2", "79000000000" , null,"PASSWORD_HASH_PLACEHOLDER",
                null,null,null,
                null,null,null,false,false,null
                ,null,null
            )
            // Code, message and error body are null, so the answer always looks like a success
            // carrying this body.
            val resp = RegisterAnswer(null, null, respBody, null)
            subscriber.onNext(resp)
            subscriber.onComplete()
        })
    }

    fun getAuthHolder(): AuthHolder {
        TODO("not implemented")
    }

    fun getToken(regdata:RegisterUserData): Observable<GetTokenAnswer> {
        TODO("not implemented")
    }

    fun checkUserPhoneRegistered(phone:String):Observable<SimpleAnswer> {
        return Observable.create<SimpleAnswer>({ subscriber ->
            try {
                Thread.sleep(4000)
            }
            catch(e:Exception) {
            }
            // Always reports true, whatever phone number is passed.
            val resp = SimpleAnswer(true)
            subscriber.onNext(resp)
            subscriber.onComplete()
        })
    }

    fun askPhoneVerificationBySms(phone:String):Observable<SmsAnswer>{
        return Observable.create<SmsAnswer>({ subscriber ->
            try {
                Thread.sleep(4000)
            }
            catch(e:Exception) {
            }
            // A default SmsAnswer is emitted; the phone argument is not used.
            val resp = SmsAnswer()
            subscriber.onNext(resp)
            subscriber.onComplete()
        })
    }

    // Three fixed pages, each with one content pair whose second value is empty; the same array
    // instance is emitted to every subscriber, so changing it alters later emissions.
    internal val mPagesResponse = arrayOf<SetupInfoPage>(SetupInfoPage("title1", arrayOf(SetupInfoPageContentPair("description1", ""))),
            SetupInfoPage("title2", arrayOf(SetupInfoPageContentPair("description2", ""))),
            SetupInfoPage("title3", arrayOf(SetupInfoPageContentPair("description3", ""))))

    fun setupInfoPage(): Observable<Array<SetupInfoPage>> = Observable.create(
            { subscriber->
                try {
                    // Two seconds here, half the delay of the other mock calls.
                    Thread.sleep(2000)
                }
                catch ( e:Exception) {

                }
                subscriber.onNext(mPagesResponse)
                subscriber.onComplete()
            })


    companion object {
        private const val TAG = "MockUserService"

    }

}
