/*
 * Declares the activity-scoped Dagger subcomponent that builds its graph from MapActivityModule
 * and injects the map activity and its four fragments; because it extends RulesFragmentComponent,
 * whatever that interface declares is also served from this graph.
 */
package ru.zenrodor.velorent.map.di

import dagger.Subcomponent
import ru.zenrodor.velorent.core.dagger.ActivityScope
import ru.zenrodor.velorent.map.MapActivity
import ru.zenrodor.velorent.map.fragment.CurrentOrdersFragment
import ru.zenrodor.velorent.map.fragment.MapFragment
import ru.zenrodor.velorent.map.fragment.NotificationsFragment
import ru.zenrodor.velorent.map.fragment.StationsListFragment
import ru.zenrodor.velorent.setup.di.RulesFragmentComponent

@Subcomponent(modules = [(MapActivityModule::class)])
@ActivityScope
interface MapActivityComponent : RulesFragmentComponent {

    fun inject(subject: MapActivity)

    fun inject(subject: CurrentOrdersFragment)

    fun inject(subject: MapFragment)

    fun inject(subject: NotificationsFragment)

    fun inject(subject: StationsListFragment)
}
