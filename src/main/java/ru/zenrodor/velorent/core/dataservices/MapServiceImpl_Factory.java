/*
 * Builds a MapServiceImpl on each get() call, taking an ApiRetrofit and an AuthHolder from its two
 * Dagger providers in constructor-argument order.
 */
package ru.zenrodor.velorent.core.dataservices;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.zenrodor.velorent.core.data.AuthHolder;
import ru.zenrodor.velorent.core.retrofit.ApiRetrofit;

public final class MapServiceImpl_Factory implements Factory<MapServiceImpl> {
  private final Provider<ApiRetrofit> mApiRetrofitProvider;

  private final Provider<AuthHolder> mAuthHolderProvider;

  public MapServiceImpl_Factory(
      Provider<ApiRetrofit> mApiRetrofitProvider,
      Provider<AuthHolder> mAuthHolderProvider) {
    this.mApiRetrofitProvider = mApiRetrofitProvider;
    this.mAuthHolderProvider = mAuthHolderProvider;
  }

  @Override
  public MapServiceImpl get() {
    // Each call makes a new instance. Whether the API client and auth holder are shared depends on
    // the providers passed in, not on this factory.
    return new MapServiceImpl(mApiRetrofitProvider.get(), mAuthHolderProvider.get());
  }

  public static Factory<MapServiceImpl> create(
      Provider<ApiRetrofit> mApiRetrofitProvider,
      Provider<AuthHolder> mAuthHolderProvider) {
    return new MapServiceImpl_Factory(mApiRetrofitProvider, mAuthHolderProvider);
  }
}
