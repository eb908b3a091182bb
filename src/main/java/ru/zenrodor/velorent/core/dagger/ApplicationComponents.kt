/*
 * Defines the app-wide Dagger component that assembles network, Android, user and data-service
 * bindings. Its plus operators derive screen-level subcomponents from it.
 */
package ru.zenrodor.velorent.core.dagger

import dagger.Component
import javax.inject.Singleton
import ru.zenrodor.velorent.map.di.MapActivityComponent
import ru.zenrodor.velorent.map.di.MapActivityModule
import ru.zenrodor.velorent.payments.di.PaymentActivityComponent
import ru.zenrodor.velorent.payments.di.PaymentActivityModule
import ru.zenrodor.velorent.rent.di.RentActivityComponent
import ru.zenrodor.velorent.rent.di.RentActivityModule
import ru.zenrodor.velorent.setup.di.SetupActivityComponent
import ru.zenrodor.velorent.setup.di.SetupActivityModule
import ru.zenrodor.velorent.starter.StarterActivity

/**
 * Singleton-scoped providers in the listed modules yield one instance per component instance.
 */
@Singleton
@Component(modules = arrayOf(RetrofitModule::class,
        AndroidApplicationModule::class,
        UserDataModule::class,
        DataServicesModule::class))
interface ApplicationComponents {
    fun inject(subject: StarterActivity)
    /**
     * Each plus takes a module instance and returns a subcomponent that inherits this graph's
     * bindings.
     */
    operator fun plus(subject: MapActivityModule): MapActivityComponent
    operator fun plus(subject: PaymentActivityModule): PaymentActivityComponent
    operator fun plus(subject: SetupActivityModule): SetupActivityComponent
    operator fun plus(subject: RentActivityModule): RentActivityComponent
}
