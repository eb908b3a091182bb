/*
 * Supplies PaymentActivity by calling the module's providePaymentActivity() on each get().
 * Preconditions.checkNotNull turns a null result into a NullPointerException with the given
 * message, so a null is never injected.
 */
package ru.zenrodor.velorent.payments.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.zenrodor.velorent.payments.PaymentActivity;

public final class PaymentActivityModule_ProvidePaymentActivityFactory implements Factory<PaymentActivity> {
  private final PaymentActivityModule module;

  public PaymentActivityModule_ProvidePaymentActivityFactory(PaymentActivityModule module) {
    this.module = module;
  }

  @Override 
  public PaymentActivity get() {
    return Preconditions.checkNotNull(
        module.providePaymentActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PaymentActivity> create(PaymentActivityModule module) {
    return new PaymentActivityModule_ProvidePaymentActivityFactory(module);
  }
}
