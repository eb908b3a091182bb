/*
 * Fills NotificationsFragment's user service and router fields from two providers; the router is
 * the MapActivity presenter contract. injectMembers has to run before the fragment uses either
 * field. Each run pulls new values from the providers, so calling it twice replaces both
 * references.
 */
package ru.zenrodor.velorent.map.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zenrodor.velorent.core.dataservices.IUserService;
import ru.zenrodor.velorent.map.presenter.MapActivityPresenterContract;

public final class NotificationsFragment_MembersInjector implements MembersInjector<NotificationsFragment> {
  private final Provider<IUserService> mUserServiceProvider;

  private final Provider<MapActivityPresenterContract.Presenter> mRouterProvider;

  public NotificationsFragment_MembersInjector(
      Provider<IUserService> mUserServiceProvider,
      Provider<MapActivityPresenterContract.Presenter> mRouterProvider) {
    this.mUserServiceProvider = mUserServiceProvider;
    this.mRouterProvider = mRouterProvider;
  }

  public static MembersInjector<NotificationsFragment> create(
      Provider<IUserService> mUserServiceProvider,
      Provider<MapActivityPresenterContract.Presenter> mRouterProvider) {
    return new NotificationsFragment_MembersInjector(mUserServiceProvider, mRouterProvider);
  }

  @Override
  public void injectMembers(NotificationsFragment instance) {
    // A null fragment throws NullPointerException at once, before either provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mUserService = mUserServiceProvider.get();
    instance.mRouter = mRouterProvider.get();
  }
}
