/*
 * Builds a UserPresenter from an IUserService and an Android Context, both taken from providers
 * when get() runs rather than when the factory is created.
 */
package ru.zenrodor.velorent.core.presenter;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.zenrodor.velorent.core.dataservices.IUserService;

public final class UserPresenter_Factory implements Factory<UserPresenter> {
  private final Provider<IUserService> mUserServiceProvider;

  private final Provider<Context> mContextProvider;

  public UserPresenter_Factory(
      Provider<IUserService> mUserServiceProvider,
      Provider<Context> mContextProvider) {
    this.mUserServiceProvider = mUserServiceProvider;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public UserPresenter get() {
    // Each get() returns a separate presenter; whether the Context and service are shared depends
    // on the supplied providers.
    return new UserPresenter(mUserServiceProvider.get(), mContextProvider.get());
  }

  public static Factory<UserPresenter> create(
      Provider<IUserService> mUserServiceProvider,
      Provider<Context> mContextProvider) {
    return new UserPresenter_Factory(mUserServiceProvider, mContextProvider);
  }
}
