/*
 * A serializable, mutable error record, with extensions that set all three fields at once or reset
 * them.
 */
@file:JvmName("ErrorInfoKt")

package ru.zenrodor.velorent.core.data

import java.io.Serializable

data class ErrorInfo(
    var code: Int,
    var message: String,
    var active: Boolean
) : Serializable

fun ErrorInfo.setInfo(code: Int, msg: String, active: Boolean) {
    this.code = code
    this.message = msg
    this.active = active
}

fun ErrorInfo.clear() {
    code = 0
    message = ""
    active = false
}
