/*
 * Holds two integer arrays, read from the "proceed" and "dont_proceed" JSON keys, as one
 * Serializable value.
 */
package ru.zenrodor.velorent.core.pojo.order

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OrderProceedAnswer(@SerializedName("proceed") val proceed: Array<Int>,
                              @SerializedName("dont_proceed") val dontProceed: Array<Int>):Serializable
