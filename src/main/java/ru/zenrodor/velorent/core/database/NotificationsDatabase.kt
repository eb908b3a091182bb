/*
 * Room database at schema version 1 holding only notifications, exposing its DAO.
 */
package ru.zenrodor.velorent.core.database

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase

@Database(entities = [NotificationEntity::class], version = 1)
abstract class NotificationsDatabase : RoomDatabase() {
    abstract fun notificationsDao(): NotificationsDao
}
