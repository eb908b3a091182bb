/*
 * Sets the vehicles control service and the rent router on a VehiclesHireFragment. Like the other
 * fragment injectors, it stores providers at construction and defers every get call to
 * injectMembers. Creating the injector therefore builds no dependencies.
 */
package ru.zenrodor.velorent.rent.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zenrodor.velorent.core.dataservices.IVehiclesControlService;
import ru.zenrodor.velorent.rent.presenter.RentRouterContract;

public final class VehiclesHireFragment_MembersInjector implements MembersInjector<VehiclesHireFragment> {
  private final Provider<IVehiclesControlService> mStationServiceProvider;

  private final Provider<RentRouterContract.Router> mRouterProvider;

  public VehiclesHireFragment_MembersInjector(
      Provider<IVehiclesControlService> mStationServiceProvider,
      Provider<RentRouterContract.Router> mRouterProvider) {
    this.mStationServiceProvider = mStationServiceProvider;
    this.mRouterProvider = mRouterProvider;
  }

  public static MembersInjector<VehiclesHireFragment> create(
      Provider<IVehiclesControlService> mStationServiceProvider,
      Provider<RentRouterContract.Router> mRouterProvider) {
    return new VehiclesHireFragment_MembersInjector(mStationServiceProvider, mRouterProvider);
  }

  @Override
  public void injectMembers(VehiclesHireFragment instance) {
    // Throwing before any assignment keeps a null instance from triggering provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The order matters only if a provider throws: then mStationService may be set while mRouter
    // is not.
    instance.mStationService = mStationServiceProvider.get();
    instance.mRouter = mRouterProvider.get();
  }
}
