/*
 * Supplies the payment presenter by passing an IPaymentService from the stored provider to the
 * module's providePresenter. Each get() first fetches the service, then calls the module, then
 * rejects a null result through Preconditions.checkNotNull.
 */
package ru.zenrodor.velorent.payments.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.zenrodor.velorent.core.dataservices.IPaymentService;
import ru.zenrodor.velorent.payments.presenters.PaymentPresenterContract;

public final class PaymentActivityModule_ProvidePresenterFactory implements Factory<PaymentPresenterContract.Presenter> {
  private final PaymentActivityModule module;

  private final Provider<IPaymentService> dataServiceProvider;

  public PaymentActivityModule_ProvidePresenterFactory(
      PaymentActivityModule module, 
      Provider<IPaymentService> dataServiceProvider) {
    this.module = module;
    this.dataServiceProvider = dataServiceProvider;
  }

  @Override 
  public PaymentPresenterContract.Presenter get() {
    // The service is requested again on every get(). Whether presenters built by separate calls
    // share one service depends on that provider's scope, not on this class.
    return Preconditions.checkNotNull(
        module.providePresenter(dataServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PaymentPresenterContract.Presenter> create(
      PaymentActivityModule module, 
      Provider<IPaymentService> dataServiceProvider) {
    return new PaymentActivityModule_ProvidePresenterFactory(module, dataServiceProvider);
  }
}
