/*
 * Payment response adding a body string and an error body string to base fields.
 */
package ru.zenrodor.velorent.core.pojo

import com.google.gson.annotations.SerializedName

class PaymentAnswer : BaseAnswer() {

    @SerializedName("body")
    var mBody: String? = null
        private set

    @SerializedName("errorBody")
    var mErrorBody: String? = null

}
