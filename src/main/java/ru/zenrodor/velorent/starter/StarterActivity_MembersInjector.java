/*
 * Fills the injected fields of an existing StarterActivity. The create method wraps three
 * providers, and injectMembers reads one value from each and assigns it to the activity's auth
 * holder, Retrofit API and user service fields. Only field assignment happens here, so the
 * activity must already be constructed.
 */
package ru.zenrodor.velorent.starter;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zenrodor.velorent.core.data.AuthHolder;
import ru.zenrodor.velorent.core.dataservices.IUserService;
import ru.zenrodor.velorent.core.retrofit.ApiRetrofit;

public final class StarterActivity_MembersInjector implements MembersInjector<StarterActivity> {
  private final Provider<AuthHolder> mAuthHolderProvider;

  private final Provider<ApiRetrofit> mApiRetrofitProvider;

  private final Provider<IUserService> mUserServiceProvider;

  public StarterActivity_MembersInjector(
      Provider<AuthHolder> mAuthHolderProvider,
      Provider<ApiRetrofit> mApiRetrofitProvider,
      Provider<IUserService> mUserServiceProvider) {
    this.mAuthHolderProvider = mAuthHolderProvider;
    this.mApiRetrofitProvider = mApiRetrofitProvider;
    this.mUserServiceProvider = mUserServiceProvider;
  }

  public static MembersInjector<StarterActivity> create(
      Provider<AuthHolder> mAuthHolderProvider,
      Provider<ApiRetrofit> mApiRetrofitProvider,
      Provider<IUserService> mUserServiceProvider) {
    return new StarterActivity_MembersInjector(
        mAuthHolderProvider, mApiRetrofitProvider, mUserServiceProvider);
  }

  @Override
  public void injectMembers(StarterActivity instance) {
    // A null activity is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned one after another, so if a provider throws, the earlier fields stay set
    // and the later ones keep their old values.
    instance.mAuthHolder = mAuthHolderProvider.get();
    instance.mApiRetrofit = mApiRetrofitProvider.get();
    instance.mUserService = mUserServiceProvider.get();
  }
}
