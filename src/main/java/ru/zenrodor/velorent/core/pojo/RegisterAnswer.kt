/*
 * Registration response with read-only code and message but reassignable body and error array, all
 * nullable and filled by Gson.
 */
package ru.zenrodor.velorent.core.pojo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RegisterAnswer(
    @SerializedName("code")
    val mCode: String?,
    @SerializedName("message")
    val mMessage: String?,
    @SerializedName("body")
    var mBody: RegisterBody?,
    @SerializedName("errorBody")
    var mErrorBody: Array<RegisterError>?

) : Serializable
