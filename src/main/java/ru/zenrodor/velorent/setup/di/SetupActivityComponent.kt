/*
 * Activity-scoped Dagger subcomponent built from SetupActivityModule. It injects the setup
 * activity and its sign-in, registration and info fragments, and RulesFragment through
 * RulesFragmentComponent.
 */
package ru.zenrodor.velorent.setup.di

import dagger.Subcomponent
import ru.zenrodor.velorent.core.dagger.ActivityScope
import ru.zenrodor.velorent.setup.SetupActivity
import ru.zenrodor.velorent.setup.fragments.RegisterUserFragment
import ru.zenrodor.velorent.setup.fragments.SetupInfoFragment
import ru.zenrodor.velorent.setup.fragments.SignInFragment

@[ActivityScope Subcomponent(modules = [SetupActivityModule::class])]
interface SetupActivityComponent: RulesFragmentComponent {

    fun inject(subject: SetupActivity)

    fun inject(subject: RegisterUserFragment)

    fun inject(subject: SetupInfoFragment)

    fun inject(subject: SignInFragment)
}
