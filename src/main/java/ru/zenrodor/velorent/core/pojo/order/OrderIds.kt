/*
 * Holds the integers from the JSON "order_ids" array in the property id.
 */
package ru.zenrodor.velorent.core.pojo.order

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OrderIds(@SerializedName("order_ids") val id: Array<Int>):Serializable
