/*
 * Sets the vehicles-control service field on an already constructed CurrentOrdersFragment.
 * injectMembers must run before the fragment uses mVehiclesControlService; until then the field is
 * unset.
 */
package ru.zenrodor.velorent.map.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zenrodor.velorent.core.dataservices.IVehiclesControlService;

public final class CurrentOrdersFragment_MembersInjector implements MembersInjector<CurrentOrdersFragment> {
  private final Provider<IVehiclesControlService> mVehiclesControlServiceProvider;

  public CurrentOrdersFragment_MembersInjector(
      Provider<IVehiclesControlService> mVehiclesControlServiceProvider) {
    this.mVehiclesControlServiceProvider = mVehiclesControlServiceProvider;
  }

  public static MembersInjector<CurrentOrdersFragment> create(
      Provider<IVehiclesControlService> mVehiclesControlServiceProvider) {
    return new CurrentOrdersFragment_MembersInjector(mVehiclesControlServiceProvider);
  }

  @Override
  public void injectMembers(CurrentOrdersFragment instance) {
    // A null fragment is rejected up front, so the provider is never queried for a target that
    // cannot receive the value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mVehiclesControlService = mVehiclesControlServiceProvider.get();
  }
}
