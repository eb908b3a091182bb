/*
 * Hands the map activity and a single presenter to the activity-scoped Dagger graph.
 */
package ru.zenrodor.velorent.map.di

import dagger.Module
import dagger.Provides
import ru.zenrodor.velorent.core.dagger.ActivityScope
import ru.zenrodor.velorent.map.MapActivity
import ru.zenrodor.velorent.map.presenter.MapActivityPresenter
import ru.zenrodor.velorent.map.presenter.MapActivityPresenterContract
import ru.zenrodor.velorent.setup.presenters.IRulesFragmentCallback

@Module
class MapActivityModule(mapActivity: MapActivity) {
    private val mActivity = mapActivity

    /**
     * One presenter is created with the module and returned by both providers below, so the map
     * presenter contract and the rules fragment callback resolve to the same object.
     */
    private var mPresenter: MapActivityPresenter = MapActivityPresenter()

    @Provides
    @ActivityScope
    fun provideMapActivity(): MapActivity {
        return mActivity
    }

    @Provides
    @ActivityScope
    fun provideMapActivityPresenter(): MapActivityPresenterContract.Presenter {
        return mPresenter
    }

    @Provides
    @ActivityScope
    fun provideRulesFragmentCallback(): IRulesFragmentCallback {
        return mPresenter
    }
}
