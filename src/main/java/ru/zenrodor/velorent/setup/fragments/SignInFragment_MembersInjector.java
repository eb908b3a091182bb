/*
 * Injects a SignInFragment with a SetupActivityRouterContract.Presenter and an IUserService, each
 * obtained from a provider captured by the constructor or by the static create method. Every
 * injectMembers call requests new values from both providers and assigns them to mRouter and then
 * mUserService.
 */
package ru.zenrodor.velorent.setup.fragments;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zenrodor.velorent.core.dataservices.IUserService;
import ru.zenrodor.velorent.setup.presenters.SetupActivityRouterContract;

public final class SignInFragment_MembersInjector implements MembersInjector<SignInFragment> {
  private final Provider<SetupActivityRouterContract.Presenter> mRouterProvider;

  private final Provider<IUserService> mUserServiceProvider;

  public SignInFragment_MembersInjector(
      Provider<SetupActivityRouterContract.Presenter> mRouterProvider,
      Provider<IUserService> mUserServiceProvider) {
    this.mRouterProvider = mRouterProvider;
    this.mUserServiceProvider = mUserServiceProvider;
  }

  public static MembersInjector<SignInFragment> create(
      Provider<SetupActivityRouterContract.Presenter> mRouterProvider,
      Provider<IUserService> mUserServiceProvider) {
    return new SignInFragment_MembersInjector(mRouterProvider, mUserServiceProvider);
  }

  @Override
  public void injectMembers(SignInFragment instance) {
    // Calling with null raises NullPointerException with a fixed message, and neither provider is
    // asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mRouter = mRouterProvider.get();
    instance.mUserService = mUserServiceProvider.get();
  }
}
