/*
 * Builds Retrofit through RetrofitModule.provideRetrofit, giving it the auth holder fetched from
 * its provider; the factory stores no Retrofit, so each get() calls the module again.
 */
package ru.zenrodor.velorent.core.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.zenrodor.velorent.core.data.AuthHolder;

public final class RetrofitModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final RetrofitModule module;

  private final Provider<AuthHolder> authHolderProvider;

  public RetrofitModule_ProvideRetrofitFactory(
      RetrofitModule module,
      Provider<AuthHolder> authHolderProvider) {
    this.module = module;
    this.authHolderProvider = authHolderProvider;
  }

  @Override
  public Retrofit get() {
    // Null from the module is rejected with NullPointerException instead of being injected.
    return Preconditions.checkNotNull(module.provideRetrofit(authHolderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(
      RetrofitModule module,
      Provider<AuthHolder> authHolderProvider) {
    return new RetrofitModule_ProvideRetrofitFactory(module, authHolderProvider);
  }
}
