/*
 * Creates a VehiclesControlServiceImpl whenever get() is called, taking the API client, auth
 * holder and session storage from the three providers it holds since construction. create() is a
 * static shorthand for the constructor.
 */
package ru.zenrodor.velorent.core.dataservices;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.zenrodor.velorent.core.data.AuthHolder;
import ru.zenrodor.velorent.core.retrofit.ApiRetrofit;
import ru.zenrodor.velorent.core.storage.SessionDataStorage;

public final class VehiclesControlServiceImpl_Factory implements Factory<VehiclesControlServiceImpl> {
  private final Provider<ApiRetrofit> mApiRetrofitProvider;

  private final Provider<AuthHolder> mAuthHolderProvider;

  private final Provider<SessionDataStorage> mSessionDSProvider;

  public VehiclesControlServiceImpl_Factory(
      Provider<ApiRetrofit> mApiRetrofitProvider,
      Provider<AuthHolder> mAuthHolderProvider,
      Provider<SessionDataStorage> mSessionDSProvider) {
    this.mApiRetrofitProvider = mApiRetrofitProvider;
    this.mAuthHolderProvider = mAuthHolderProvider;
    this.mSessionDSProvider = mSessionDSProvider;
  }

  @Override
  public VehiclesControlServiceImpl get() {
    // The providers are read in the order API client, auth holder, session storage, which matches
    // the constructor parameters. If that constructor's signature changes, this order must change
    // with it. Each call yields a fresh service.
    return new VehiclesControlServiceImpl(mApiRetrofitProvider.get(), mAuthHolderProvider.get(), mSessionDSProvider.get());
  }

  public static Factory<VehiclesControlServiceImpl> create(
      Provider<ApiRetrofit> mApiRetrofitProvider,
      Provider<AuthHolder> mAuthHolderProvider,
      Provider<SessionDataStorage> mSessionDSProvider) {
    return new VehiclesControlServiceImpl_Factory(mApiRetrofitProvider, mAuthHolderProvider, mSessionDSProvider);
  }
}
