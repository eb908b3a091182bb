/*
 * Room row for the notifications table, filled from a server notification answer. A row starts
 * unviewed, and only setViewed flips the flag that the DAO's unviewed query filters on.
 */
package ru.zenrodor.velorent.core.database

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import ru.zenrodor.velorent.core.pojo.UserNotificationAnswer

@Entity(tableName = "notifications")
class NotificationEntity {

    @PrimaryKey
    @ColumnInfo(name = "id")
    var mId: Int = 0

    @ColumnInfo(name = "message")
    var mMessage: String? = null

    @ColumnInfo(name = "notification_type")
    var mType: Int = 0

    @ColumnInfo(name = "registered_at")
    var mDate: String? = null

    @ColumnInfo(name = "viewed")
    var mViewed: Boolean = false

    /**
     * Always resets viewed to false, even on an entity marked viewed earlier.
     */
    fun setNotificationEntity(message: UserNotificationAnswer) {
        mMessage = message.mMessage
        mDate = message.mDate
        mType = message.mType
        mId = message.mId
        mViewed = false
    }

    fun setViewed() {
        mViewed = true
    }
}
