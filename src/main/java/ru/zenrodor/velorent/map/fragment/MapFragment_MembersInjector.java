/*
 * Injects three dependencies into an existing MapFragment: the map service, the activity presenter
 * stored as mRouter, and the vehicles-control service. Each injectMembers call reads every
 * provider anew, so whether instances are fresh or shared depends entirely on how those providers
 * were built. The fragment must be injected before it touches these fields.
 */
package ru.zenrodor.velorent.map.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zenrodor.velorent.core.dataservices.IMapService;
import ru.zenrodor.velorent.core.dataservices.IVehiclesControlService;
import ru.zenrodor.velorent.map.presenter.MapActivityPresenterContract;

public final class MapFragment_MembersInjector implements MembersInjector<MapFragment> {
  private final Provider<IMapService> mMapServiceProvider;

  /**
   * Supplies the fragment's mRouter field with a MapActivityPresenterContract.Presenter, the same
   * contract type MapActivity receives as mActivityPresenter.
   */
  private final Provider<MapActivityPresenterContract.Presenter> mRouterProvider;

  private final Provider<IVehiclesControlService> mVehiclesControlServiceProvider;

  public MapFragment_MembersInjector(
      Provider<IMapService> mMapServiceProvider,
      Provider<MapActivityPresenterContract.Presenter> mRouterProvider,
      Provider<IVehiclesControlService> mVehiclesControlServiceProvider) {
    this.mMapServiceProvider = mMapServiceProvider;
    this.mRouterProvider = mRouterProvider;
    this.mVehiclesControlServiceProvider = mVehiclesControlServiceProvider;
  }

  public static MembersInjector<MapFragment> create(
      Provider<IMapService> mMapServiceProvider,
      Provider<MapActivityPresenterContract.Presenter> mRouterProvider,
      Provider<IVehiclesControlService> mVehiclesControlServiceProvider) {
    return new MapFragment_MembersInjector(mMapServiceProvider, mRouterProvider, mVehiclesControlServiceProvider);
  }

  @Override
  public void injectMembers(MapFragment instance) {
    // A null target throws NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mMapService = mMapServiceProvider.get();
    instance.mRouter = mRouterProvider.get();
    instance.mVehiclesControlService = mVehiclesControlServiceProvider.get();
  }
}
