/*
 * Declares the Dagger subcomponent, scoped to ActivityScope, that injects RentActivity and its
 * three rent fragments from RentActivityModule bindings.
 */
package ru.zenrodor.velorent.rent.di

import dagger.Subcomponent
import ru.zenrodor.velorent.core.dagger.ActivityScope
import ru.zenrodor.velorent.rent.RentActivity
import ru.zenrodor.velorent.rent.fragment.StationFragment
import ru.zenrodor.velorent.rent.fragment.TariffListFragment
import ru.zenrodor.velorent.rent.fragment.VehiclesHireFragment

@Subcomponent(modules = [RentActivityModule::class])
@ActivityScope
interface RentActivityComponent {

  fun inject(subject: RentActivity)
  fun inject(subject: StationFragment)
  fun inject(subject: TariffListFragment)
  fun inject(subject: VehiclesHireFragment)
}
