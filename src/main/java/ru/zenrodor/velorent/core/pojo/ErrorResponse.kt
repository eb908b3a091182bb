/*
 * Holds the server's error map from error code to description, filled by Gson from the errors key,
 * and looks codes up in it.
 */
package ru.zenrodor.velorent.core.pojo

import com.google.gson.annotations.SerializedName

/**
 * Error response returned by server.
 */
class ErrorResponse {
    @SerializedName("errors")
    var errors: HashMap<String, String>? = null

    /**
     * Every lookup here uses !!, so it throws NullPointerException when the response had no errors
     * key.
     */
    fun getErrorDescription(errorCode: String): String? {
        return errors!![errorCode]
    }

    fun hasError(errorCode: String): Boolean? {
        return errors!!.containsKey(errorCode)
    }

    fun hasErrors(errors: Array<String>): Boolean? {
        for (e in this.errors!!.keys) {
            // Returns true at the first map key found in the array; keys {phone} with array
            // [email, phone] give true.
            errors.filter { e == it }.forEach { return true }
        }
        return false
    }
}
