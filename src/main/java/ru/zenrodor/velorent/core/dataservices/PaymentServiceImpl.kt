/*
 * Fetches the payment start URL, unwraps the response body and runs the request through the
 * token-refresh helper with the shared AuthHolder.
 */
package ru.zenrodor.velorent.core.dataservices

import android.content.Context

import io.reactivex.Observable

import ru.zenrodor.velorent.core.data.AuthHolder
import ru.zenrodor.velorent.core.retrofit.ApiRetrofit
import ru.zenrodor.velorent.core.util.RxUtils

class PaymentServiceImpl(
        private val mRetrofit: ApiRetrofit
        , private val mAuthHolder: AuthHolder
) : IPaymentService {

    override fun getPaymasterStartUrl(context: Context): Observable<String> {
        val observable = mRetrofit.getPaymasterStartUrl()
                .map {
                    // A null body throws here, so the observable errors instead of emitting.
                    it.mBody!!
                }

        return RxUtils.makeTokenRefreshableObservable<String>(mRetrofit, mAuthHolder, context, observable)
    }
}
