/*
 * Fills the injectable fields of a StationFragment with the map service, the vehicles control
 * service (stored as mStationService) and the rent router. The three providers are captured once
 * at construction. Each injectMembers call then pulls a value from every provider, so whether two
 * fragments share an instance depends on how those providers are scoped.
 */
package ru.zenrodor.velorent.rent.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zenrodor.velorent.core.dataservices.IMapService;
import ru.zenrodor.velorent.core.dataservices.IVehiclesControlService;
import ru.zenrodor.velorent.rent.presenter.RentRouterContract;

public final class StationFragment_MembersInjector implements MembersInjector<StationFragment> {
  private final Provider<IMapService> mMapServiceProvider;

  private final Provider<IVehiclesControlService> mStationServiceProvider;

  private final Provider<RentRouterContract.Router> mRouterProvider;

  public StationFragment_MembersInjector(
      Provider<IMapService> mMapServiceProvider,
      Provider<IVehiclesControlService> mStationServiceProvider,
      Provider<RentRouterContract.Router> mRouterProvider) {
    this.mMapServiceProvider = mMapServiceProvider;
    this.mStationServiceProvider = mStationServiceProvider;
    this.mRouterProvider = mRouterProvider;
  }

  public static MembersInjector<StationFragment> create(
      Provider<IMapService> mMapServiceProvider,
      Provider<IVehiclesControlService> mStationServiceProvider,
      Provider<RentRouterContract.Router> mRouterProvider) {
    return new StationFragment_MembersInjector(
        mMapServiceProvider, mStationServiceProvider, mRouterProvider);
  }

  @Override
  public void injectMembers(StationFragment instance) {
    // A null fragment is rejected before any provider is asked, so no provider work happens for
    // it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in this order. If one provider throws, the fields before it stay set and
    // the ones after it are left untouched.
    instance.mMapService = mMapServiceProvider.get();
    instance.mStationService = mStationServiceProvider.get();
    instance.mRouter = mRouterProvider.get();
  }
}
