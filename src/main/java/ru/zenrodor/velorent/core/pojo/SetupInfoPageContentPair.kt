/*
 * One setup page entry, with optional text and an image held as a Base64 string.
 */
package ru.zenrodor.velorent.core.pojo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SetupInfoPageContentPair(
        @SerializedName("text")
        val mPairText: String?,
        @SerializedName("imgBase64")
        val mPairImg: String?
) : Serializable
