/*
 * Sets RentActivity's router field from a provider when injectMembers runs. A null activity raises
 * a NullPointerException before the provider is touched. Each call fetches the router again and
 * replaces any earlier value.
 */
package ru.zenrodor.velorent.rent;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zenrodor.velorent.rent.presenter.RentRouterContract;

public final class RentActivity_MembersInjector implements MembersInjector<RentActivity> {
  private final Provider<RentRouterContract.Router> mRouterProvider;

  public RentActivity_MembersInjector(Provider<RentRouterContract.Router> mRouterProvider) {
    this.mRouterProvider = mRouterProvider;
  }

  public static MembersInjector<RentActivity> create(
      Provider<RentRouterContract.Router> mRouterProvider) {
    return new RentActivity_MembersInjector(mRouterProvider);
  }

  @Override
  public void injectMembers(RentActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is assigned directly, so it must be visible within this package.
    instance.mRouter = mRouterProvider.get();
  }
}
