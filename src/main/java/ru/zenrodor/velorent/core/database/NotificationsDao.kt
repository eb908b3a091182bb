/*
 * Room access to the notifications table: reads all rows, their ids, unviewed rows or one row by
 * id, and inserts, updates or deletes entities matched by primary key.
 */
package ru.zenrodor.velorent.core.database

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

@Dao
interface NotificationsDao {

    @Query("SELECT * FROM notifications")
    fun getAll(): List<NotificationEntity>

    /**
     * Uses Room's default conflict strategy, so inserting an id that is already stored aborts the
     * insert.
     */
    @Insert
    fun insertAll(notifications: MutableList<NotificationEntity>)

    @Delete
    fun delete(notification: NotificationEntity)

    @Update
    fun updateNotification(notification: NotificationEntity)

    @Query("SELECT id FROM notifications")
    fun getIds(): List<Int>

    // Room stores booleans as 0/1
    @Query("SELECT * FROM notifications WHERE viewed == 0")
    fun loadAllNew(): MutableList<NotificationEntity>

    @Query("SELECT * FROM notifications WHERE id == :search")
    fun findById(search: Int): NotificationEntity
}
