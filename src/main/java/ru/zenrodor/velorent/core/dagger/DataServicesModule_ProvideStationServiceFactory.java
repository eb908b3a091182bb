/*
 * Produces the IVehiclesControlService from DataServicesModule.provideStationService, passing it
 * the API interface, the auth holder and the session data storage. Nothing is resolved in the
 * constructor; each get() pulls all three from their providers and calls the module afresh, so the
 * factory itself keeps no instance.
 */
package ru.zenrodor.velorent.core.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.zenrodor.velorent.core.data.AuthHolder;
import ru.zenrodor.velorent.core.dataservices.IVehiclesControlService;
import ru.zenrodor.velorent.core.retrofit.ApiRetrofit;
import ru.zenrodor.velorent.core.storage.SessionDataStorage;

public final class DataServicesModule_ProvideStationServiceFactory implements Factory<IVehiclesControlService> {
  private final DataServicesModule module;

  private final Provider<ApiRetrofit> retrofitProvider;

  private final Provider<AuthHolder> authHolderProvider;

  /**
   * Session storage is the one input here beyond the API interface and auth holder that the
   * payment service also takes.
   */
  private final Provider<SessionDataStorage> sessionStorageProvider;

  public DataServicesModule_ProvideStationServiceFactory(
      DataServicesModule module,
      Provider<ApiRetrofit> retrofitProvider,
      Provider<AuthHolder> authHolderProvider,
      Provider<SessionDataStorage> sessionStorageProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.authHolderProvider = authHolderProvider;
    this.sessionStorageProvider = sessionStorageProvider;
  }

  @Override
  public IVehiclesControlService get() {
    // A null return from the module throws NullPointerException rather than being injected.
    return Preconditions.checkNotNull(module.provideStationService(retrofitProvider.get(), authHolderProvider.get(), sessionStorageProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IVehiclesControlService> create(
      DataServicesModule module,
      Provider<ApiRetrofit> retrofitProvider,
      Provider<AuthHolder> authHolderProvider,
      Provider<SessionDataStorage> sessionStorageProvider) {
    return new DataServicesModule_ProvideStationServiceFactory(module, retrofitProvider, authHolderProvider, sessionStorageProvider);
  }
}
