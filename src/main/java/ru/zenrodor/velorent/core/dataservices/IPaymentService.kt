/*
 * Contract that yields a payment start URL asynchronously.
 */
package ru.zenrodor.velorent.core.dataservices

import android.content.Context

import io.reactivex.Observable

interface IPaymentService {
    fun getPaymasterStartUrl(context: Context): Observable<String>
}
