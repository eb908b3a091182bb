/*
 * Dagger module that provides the setup activity and one SetupActivityRouter under two types: the
 * router presenter contract and IRulesFragmentCallback. Both providers create the router lazily
 * into a shared field, so whichever runs first builds it and the other reuses it. The activity and
 * the rules fragment therefore talk to the same router.
 */
package ru.zenrodor.velorent.setup.di

import dagger.Module
import dagger.Provides
import ru.zenrodor.velorent.core.dagger.ActivityScope
import ru.zenrodor.velorent.core.dataservices.IUserService
import ru.zenrodor.velorent.setup.SetupActivity
import ru.zenrodor.velorent.setup.presenters.IRulesFragmentCallback
import ru.zenrodor.velorent.setup.presenters.SetupActivityRouter
import ru.zenrodor.velorent.setup.presenters.SetupActivityRouterContract

@Module
class SetupActivityModule (private val mActivity: SetupActivity) {

    /**
     * Null until the first of the two providers runs, then set to the router that both providers
     * return.
     */
    private var mSetupRouter: SetupActivityRouterContract.Presenter? = null

    @ActivityScope @Provides
    fun provideSetupActivity(): SetupActivity{
        return mActivity
    }

    @ActivityScope @Provides
    fun provideRouter(userService: IUserService): SetupActivityRouterContract.Presenter {
        if (mSetupRouter == null) {
            mSetupRouter = SetupActivityRouter(userService, mActivity)
        }

        // The field was assigned just above if it was null, so the assertion holds here.
        return mSetupRouter!!
    }

    @ActivityScope @Provides
    fun provideRulesFragmentCallback(userService: IUserService): IRulesFragmentCallback {
        if (mSetupRouter == null) {
            mSetupRouter = SetupActivityRouter(userService, mActivity)
        }
        return mSetupRouter!!
    }
}
