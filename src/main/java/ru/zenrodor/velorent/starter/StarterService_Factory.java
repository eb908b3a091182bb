/*
 * Supplies StarterService objects through Dagger's Factory interface. Each get call pulls a
 * Retrofit API, an auth holder and a Context from the stored providers and passes them to the
 * service constructor. The static create method wraps the three providers in a new factory.
 */
package ru.zenrodor.velorent.starter;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.zenrodor.velorent.core.data.AuthHolder;
import ru.zenrodor.velorent.core.retrofit.ApiRetrofit;

public final class StarterService_Factory implements Factory<StarterService> {
  private final Provider<ApiRetrofit> mApiRetrofitProvider;

  private final Provider<AuthHolder> mAuthHolderProvider;

  private final Provider<Context> mContextProvider;

  public StarterService_Factory(
      Provider<ApiRetrofit> mApiRetrofitProvider,
      Provider<AuthHolder> mAuthHolderProvider,
      Provider<Context> mContextProvider) {
    this.mApiRetrofitProvider = mApiRetrofitProvider;
    this.mAuthHolderProvider = mAuthHolderProvider;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public StarterService get() {
    // The arguments follow the constructor's parameter order: API, then auth holder, then Context.
    return new StarterService(
        mApiRetrofitProvider.get(), mAuthHolderProvider.get(), mContextProvider.get());
  }

  public static Factory<StarterService> create(
      Provider<ApiRetrofit> mApiRetrofitProvider,
      Provider<AuthHolder> mAuthHolderProvider,
      Provider<Context> mContextProvider) {
    return new StarterService_Factory(
        mApiRetrofitProvider, mAuthHolderProvider, mContextProvider);
  }
}
