/*
 * Dagger subcomponent scoped to one activity and built from PaymentActivityModule; the activity
 * creates it with plus() and uses it to inject itself and its PaymentFragment.
 */
package ru.zenrodor.velorent.payments.di

import dagger.Subcomponent

import ru.zenrodor.velorent.core.dagger.ActivityScope
import ru.zenrodor.velorent.payments.PaymentActivity
import ru.zenrodor.velorent.payments.view.PaymentFragment

@Subcomponent (modules = arrayOf(PaymentActivityModule::class))
@ActivityScope
interface PaymentActivityComponent {
    fun inject(subject: PaymentActivity)
    fun inject(subject: PaymentFragment)
}
