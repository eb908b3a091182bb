/*
 * Describes one registration error read from JSON: the field it concerns, an error value and a
 * message, each nullable.
 */
package ru.zenrodor.velorent.core.pojo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RegisterError(
    @SerializedName("field")
    val mField: String?,
    @SerializedName("error")
    val mError: String?,
    @SerializedName("message")
    val mMessage: String?
) : Serializable
