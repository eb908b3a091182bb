/*
 * Injects the vehicles control service and the rent router into a TariffListFragment's
 * mStationService and mRouter fields. The providers are fixed at construction. Each injectMembers
 * call fetches a new value from both and overwrites whatever the fields held before.
 */
package ru.zenrodor.velorent.rent.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zenrodor.velorent.core.dataservices.IVehiclesControlService;
import ru.zenrodor.velorent.rent.presenter.RentRouterContract;

public final class TariffListFragment_MembersInjector implements MembersInjector<TariffListFragment> {
  private final Provider<IVehiclesControlService> mStationServiceProvider;

  private final Provider<RentRouterContract.Router> mRouterProvider;

  public TariffListFragment_MembersInjector(
      Provider<IVehiclesControlService> mStationServiceProvider,
      Provider<RentRouterContract.Router> mRouterProvider) {
    this.mStationServiceProvider = mStationServiceProvider;
    this.mRouterProvider = mRouterProvider;
  }

  /**
   * Static factory equivalent to the constructor. It takes the providers in the same order:
   * service first, then router.
   */
  public static MembersInjector<TariffListFragment> create(
      Provider<IVehiclesControlService> mStationServiceProvider,
      Provider<RentRouterContract.Router> mRouterProvider) {
    return new TariffListFragment_MembersInjector(mStationServiceProvider, mRouterProvider);
  }

  @Override
  public void injectMembers(TariffListFragment instance) {
    // Fails fast on null so that neither provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mStationService = mStationServiceProvider.get();
    instance.mRouter = mRouterProvider.get();
  }
}
