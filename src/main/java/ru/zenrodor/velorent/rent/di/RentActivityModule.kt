/*
 * Dagger module built around one RentActivity instance, supplying that activity and a router.
 */
package ru.zenrodor.velorent.rent.di

import dagger.Module
import dagger.Provides
import ru.zenrodor.velorent.core.dagger.ActivityScope
import ru.zenrodor.velorent.rent.RentActivity
import ru.zenrodor.velorent.rent.presenter.RentRouter
import ru.zenrodor.velorent.rent.presenter.RentRouterContract

@Module
class RentActivityModule(private val mActivity: RentActivity) {

  /**
   * Created once per module instance, so every injection through a component holding this module
   * gets the same RentRouter.
   */
  private var mRouter: RentRouter = RentRouter()

  @Provides @ActivityScope
  fun provideRentActivity(): RentActivity {
    return mActivity
  }

  @Provides @ActivityScope
  fun provideRouter(): RentRouterContract.Router {
    return mRouter
  }

}
