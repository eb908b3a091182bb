/*
 * Fills the router presenter field of a SetupActivity through Dagger's MembersInjector contract:
 * the constructor or create captures a provider, and each injectMembers call asks that provider
 * for a presenter and assigns it to the activity.
 */
package ru.zenrodor.velorent.setup;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zenrodor.velorent.setup.presenters.SetupActivityRouterContract;

public final class SetupActivity_MembersInjector implements MembersInjector<SetupActivity> {
  private final Provider<SetupActivityRouterContract.Presenter> mRouterProvider;

  public SetupActivity_MembersInjector(
      Provider<SetupActivityRouterContract.Presenter> mRouterProvider) {
    this.mRouterProvider = mRouterProvider;
  }

  public static MembersInjector<SetupActivity> create(
      Provider<SetupActivityRouterContract.Presenter> mRouterProvider) {
    return new SetupActivity_MembersInjector(mRouterProvider);
  }

  @Override
  public void injectMembers(SetupActivity instance) {
    // A null target fails fast with a NullPointerException before the provider is ever called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mRouter = mRouterProvider.get();
  }
}
