/*
 * Injects the map service and the activity presenter, stored as mRouter, into an existing
 * StationsListFragment. Both providers are queried on each injectMembers call, so the fragment
 * gets whatever instances they return at that moment. It must be injected before it reads these
 * fields.
 */
package ru.zenrodor.velorent.map.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zenrodor.velorent.core.dataservices.IMapService;
import ru.zenrodor.velorent.map.presenter.MapActivityPresenterContract;

public final class StationsListFragment_MembersInjector implements MembersInjector<StationsListFragment> {
  private final Provider<IMapService> mMapServiceProvider;

  private final Provider<MapActivityPresenterContract.Presenter> mRouterProvider;

  public StationsListFragment_MembersInjector(
      Provider<IMapService> mMapServiceProvider,
      Provider<MapActivityPresenterContract.Presenter> mRouterProvider) {
    this.mMapServiceProvider = mMapServiceProvider;
    this.mRouterProvider = mRouterProvider;
  }

  public static MembersInjector<StationsListFragment> create(
      Provider<IMapService> mMapServiceProvider,
      Provider<MapActivityPresenterContract.Presenter> mRouterProvider) {
    return new StationsListFragment_MembersInjector(mMapServiceProvider, mRouterProvider);
  }

  @Override
  public void injectMembers(StationsListFragment instance) {
    // Injection into null is refused with a NullPointerException instead of failing later at the
    // first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mMapService = mMapServiceProvider.get();
    instance.mRouter = mRouterProvider.get();
  }
}
