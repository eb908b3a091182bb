/*
 * Builds IPaymentService through DataServicesModule.providePaymentService, pulling the API
 * interface and the auth holder from their providers when get() runs rather than at construction.
 * The constructor only stores the providers, so creating this factory builds neither the network
 * client nor the auth holder.
 */
package ru.zenrodor.velorent.core.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.zenrodor.velorent.core.data.AuthHolder;
import ru.zenrodor.velorent.core.dataservices.IPaymentService;
import ru.zenrodor.velorent.core.retrofit.ApiRetrofit;

public final class DataServicesModule_ProvidePaymentServiceFactory implements Factory<IPaymentService> {
  private final DataServicesModule module;

  private final Provider<ApiRetrofit> retrofitProvider;

  private final Provider<AuthHolder> authHolderProvider;

  public DataServicesModule_ProvidePaymentServiceFactory(
      DataServicesModule module,
      Provider<ApiRetrofit> retrofitProvider,
      Provider<AuthHolder> authHolderProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.authHolderProvider = authHolderProvider;
  }

  @Override
  public IPaymentService get() {
    // Arguments are fetched in order, retrofit first and then the auth holder; a null service from
    // the module throws NullPointerException.
    return Preconditions.checkNotNull(module.providePaymentService(retrofitProvider.get(), authHolderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IPaymentService> create(
      DataServicesModule module,
      Provider<ApiRetrofit> retrofitProvider,
      Provider<AuthHolder> authHolderProvider) {
    return new DataServicesModule_ProvidePaymentServiceFactory(module, retrofitProvider, authHolderProvider);
  }
}
