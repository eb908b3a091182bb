/*
 * Provides a single UserPresenter per component, built from IUserService and a Context taken from
 * the graph.
 */
package ru.zenrodor.velorent.core.dagger

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import ru.zenrodor.velorent.core.dataservices.IUserService
import ru.zenrodor.velorent.core.presenter.UserPresenter

@Module
class UserDataModule {

    @Provides
    @Singleton
    fun provideUserPresenter(userService: IUserService, applicationContext: Context) =
            UserPresenter(userService, applicationContext)
}
