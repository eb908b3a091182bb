/*
 * Wraps a server reply that holds only a boolean result flag.
 */
package ru.zenrodor.velorent.core.pojo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SimpleAnswer(
    @SerializedName("result")
    var result: Boolean
) : Serializable
