/*
 * Supplies the payment subcomponent with the activity itself and a presenter built from the parent
 * graph's payment service, with the activity passed in as the Context.
 */
package ru.zenrodor.velorent.payments.di

import dagger.Module
import dagger.Provides

import ru.zenrodor.velorent.core.dagger.ActivityScope
import ru.zenrodor.velorent.core.dataservices.IPaymentService
import ru.zenrodor.velorent.payments.PaymentActivity
import ru.zenrodor.velorent.payments.presenters.PaymentPresenter
import ru.zenrodor.velorent.payments.presenters.PaymentPresenterContract

@Module
class PaymentActivityModule(private val mActivity: PaymentActivity) {

    @Provides
    @ActivityScope
    fun providePaymentActivity(): PaymentActivity = mActivity

    /**
     * Activity scope yields one presenter per component, shared by each injection into the
     * activity and its fragment.
     */
    @Provides
    @ActivityScope
    fun providePresenter(dataService: IPaymentService): PaymentPresenterContract.Presenter =
            PaymentPresenter(dataService, mActivity)
}
