package ru.zenrodor.velorent.core.data

import java.io.Serializable

/**
 * Fields are mutable so setInfo and clear can reuse one instance in place.
 */
data class ErrorInfo(
    var code: Int,
    var message: String,
    var active: Boolean
) : Serializable
