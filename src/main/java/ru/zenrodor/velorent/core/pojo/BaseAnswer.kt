/*
 * Common base for server answers whose code and message are set by Gson and are read-only to other
 * code.
 */
package ru.zenrodor.velorent.core.pojo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class BaseAnswer : Serializable {

    @SerializedName("code")
    var mCode: String? = null
        private set

    @SerializedName("message")
    var mMessage: String? = null
        private set

}
