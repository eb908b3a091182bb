/*
 * Exercises the notifications DAO on an in-memory Room database. Two entities are inserted and
 * read back by id and as an id list. One is then marked viewed and written back, after which it
 * must drop out of loadAllNew while keeping mViewed true.
 */
package ru.zenrodor.velorent.core.database

import android.arch.persistence.room.Room
import android.database.sqlite.SQLiteConstraintException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NotificationsDatabaseTest {

    private fun entity(id: Int) = NotificationEntity().apply { mId = id; mMessage = "m$id" }

    @Test
    fun storesFindsAndMarksNotifications() {
        // The in-memory builder gives this test an empty database, and main-thread queries are
        // allowed because the DAO is called directly.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), NotificationsDatabase::class.java)
                .allowMainThreadQueries().build()
        val dao = db.notificationsDao()
        dao.insertAll(mutableListOf(entity(7), entity(9)))
        assertEquals(listOf(7, 9), dao.getIds().sorted())
        assertEquals("m9", dao.findById(9).mMessage)

        val seen = dao.findById(7).apply { setViewed() }
        dao.updateNotification(seen)
        assertEquals(listOf(9), dao.loadAllNew().map { it.mId })
        assertTrue(dao.findById(7).mViewed)

        // the server id is the key: storing it twice is refused
        try {
            dao.insertAll(mutableListOf(entity(9)))
            // This assertion always fails, so the test passes only if insertAll threw.
            assertFalse("second insert of id 9 accepted", true)
        } catch (expected: SQLiteConstraintException) {
        }
    }
}
