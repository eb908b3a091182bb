/*
 * Gson-mapped notification for a client, with its message text, numeric type, client id and
 * registration time string.
 */
package ru.zenrodor.velorent.core.pojo

import com.google.gson.annotations.SerializedName

class UserNotificationAnswer {

    /**
     * The setters are private, so Gson fills these values through reflection.
     */
    @SerializedName("message")
    var mMessage: String? = null
        private set
    @SerializedName("notification_type")
    var mType: Int = 0
        private set
    @SerializedName("client_id")
    var mId: Int = 0
        private set
    @SerializedName("registered_at")
    var mDate: String? = null
        private set
}
