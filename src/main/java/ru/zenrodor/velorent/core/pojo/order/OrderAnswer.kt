/*
 * Wraps one order id, read from the JSON "id" key, as a Serializable value.
 */
package ru.zenrodor.velorent.core.pojo.order

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OrderAnswer(@SerializedName("id") val id: Int) : Serializable
