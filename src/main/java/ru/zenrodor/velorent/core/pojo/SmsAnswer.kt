/*
 * Adds an optional body string to BaseAnswer, which only code inside the class can set.
 */
package ru.zenrodor.velorent.core.pojo

import com.google.gson.annotations.SerializedName

class SmsAnswer : BaseAnswer() {
    @SerializedName("body")
    var mBody: String? = null
        private set
}
