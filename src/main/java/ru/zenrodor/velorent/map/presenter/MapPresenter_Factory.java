/*
 * Builds a new MapPresenter each time get() is called. The three Providers are stored at
 * construction and are not asked for values until get(). Each get() then asks all three for a
 * value and passes them, in the order data service, context, router, to the MapPresenter
 * constructor.
 */
package ru.zenrodor.velorent.map.presenter;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.zenrodor.velorent.core.dataservices.IMapService;

public final class MapPresenter_Factory implements Factory<MapPresenter> {
  private final Provider<IMapService> mDataServiceProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<MapActivityPresenterContract.Presenter> mRouterProvider;

  public MapPresenter_Factory(
      Provider<IMapService> mDataServiceProvider,
      Provider<Context> mContextProvider,
      Provider<MapActivityPresenterContract.Presenter> mRouterProvider) {
    this.mDataServiceProvider = mDataServiceProvider;
    this.mContextProvider = mContextProvider;
    this.mRouterProvider = mRouterProvider;
  }

  @Override
  public MapPresenter get() {
    // The providers are resolved here rather than in the constructor. Whether presenters share a
    // service, context or router instance therefore depends on how each provider is scoped.
    return new MapPresenter(
        mDataServiceProvider.get(), mContextProvider.get(), mRouterProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor but returns the object typed as a
   * Factory.
   */
  public static Factory<MapPresenter> create(
      Provider<IMapService> mDataServiceProvider,
      Provider<Context> mContextProvider,
      Provider<MapActivityPresenterContract.Presenter> mRouterProvider) {
    return new MapPresenter_Factory(mDataServiceProvider, mContextProvider, mRouterProvider);
  }
}
