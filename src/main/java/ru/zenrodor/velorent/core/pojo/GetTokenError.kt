/*
 * Serializable token error read from the error and error_description keys by Gson.
 */
package ru.zenrodor.velorent.core.pojo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetTokenError(@SerializedName("error") val mError: String?, @SerializedName("error_description")
                           val mMessage: String?) : Serializable
