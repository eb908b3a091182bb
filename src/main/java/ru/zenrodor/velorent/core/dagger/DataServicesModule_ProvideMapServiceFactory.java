/*
 * Builds an IMapService from an ApiRetrofit and an AuthHolder: get() pulls both from their
 * providers at call time and passes them to the module's provideMapService. The providers are held
 * rather than their values, so each get() sees whatever the providers return then. In
 * DaggerApplicationComponents, the AuthHolder provider is cached while the ApiRetrofit one is not.
 */
package ru.zenrodor.velorent.core.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.zenrodor.velorent.core.data.AuthHolder;
import ru.zenrodor.velorent.core.dataservices.IMapService;
import ru.zenrodor.velorent.core.retrofit.ApiRetrofit;

public final class DataServicesModule_ProvideMapServiceFactory implements Factory<IMapService> {
  private final DataServicesModule module;

  private final Provider<ApiRetrofit> retrofitProvider;

  private final Provider<AuthHolder> authHolderProvider;

  public DataServicesModule_ProvideMapServiceFactory(
      DataServicesModule module,
      Provider<ApiRetrofit> retrofitProvider,
      Provider<AuthHolder> authHolderProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.authHolderProvider = authHolderProvider;
  }

  @Override
  public IMapService get() {
    // Both dependencies are fetched before the module call, and a null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(module.provideMapService(retrofitProvider.get(), authHolderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IMapService> create(
      DataServicesModule module,
      Provider<ApiRetrofit> retrofitProvider,
      Provider<AuthHolder> authHolderProvider) {
    return new DataServicesModule_ProvideMapServiceFactory(module, retrofitProvider, authHolderProvider);
  }
}
