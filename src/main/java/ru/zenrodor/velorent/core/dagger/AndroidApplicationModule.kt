/*
 * Builds the application context, auth holder, session storage and notifications Room database
 * that the service and Retrofit factories take as inputs, each marked @Singleton.
 */
package ru.zenrodor.velorent.core.dagger

import android.arch.persistence.room.Room
import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import ru.zenrodor.velorent.core.data.AuthHolder
import ru.zenrodor.velorent.core.database.NotificationsDatabase
import ru.zenrodor.velorent.core.storage.SessionDataStorage

/**
 * The application-wide objects built from the context ComponentHolder is first called with.
 */
@Module
class AndroidApplicationModule(private val mContext: Context) {

    @Provides
    @Singleton
    fun provideApplicationContext(): Context = mContext.applicationContext

    @Provides
    @Singleton
    fun provideAuthHolder() = AuthHolder(mContext)

    @Provides
    @Singleton
    fun provideSessionDataStorage() = SessionDataStorage()

    /**
     * Only the context binding is unwrapped to the application context; AuthHolder and this
     * database get mContext exactly as passed. Room's default builder rejects queries made on the
     * main thread.
     */
    @Provides
    @Singleton
    fun provideUserNotificationsDB(): NotificationsDatabase =
            Room.databaseBuilder(mContext, NotificationsDatabase::class.java, "notifications.db").build()
}
