/*
 * Turns the Retrofit from its provider into the ApiRetrofit interface by way of
 * RetrofitModule.provideApiRetrofit, calling both again on every get().
 */
package ru.zenrodor.velorent.core.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.zenrodor.velorent.core.retrofit.ApiRetrofit;

public final class RetrofitModule_ProvideApiRetrofitFactory implements Factory<ApiRetrofit> {
  private final RetrofitModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RetrofitModule_ProvideApiRetrofitFactory(
      RetrofitModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiRetrofit get() {
    // The Retrofit is fetched from its provider first; a null ApiRetrofit from the module throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideApiRetrofit(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApiRetrofit> create(
      RetrofitModule module,
      Provider<Retrofit> retrofitProvider) {
    return new RetrofitModule_ProvideApiRetrofitFactory(module, retrofitProvider);
  }
}
