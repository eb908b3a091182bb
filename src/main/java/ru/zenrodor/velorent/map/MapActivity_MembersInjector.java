/*
 * Fills the two presenter fields of an existing MapActivity, which Dagger does not construct
 * itself. injectMembers must run before the activity reads mUserPresenter or mActivityPresenter,
 * or both stay unset.
 */
package ru.zenrodor.velorent.map;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zenrodor.velorent.core.presenter.UserPresenter;
import ru.zenrodor.velorent.map.presenter.MapActivityPresenterContract;

public final class MapActivity_MembersInjector implements MembersInjector<MapActivity> {
  private final Provider<UserPresenter> mUserPresenterProvider;

  private final Provider<MapActivityPresenterContract.Presenter> mActivityPresenterProvider;

  public MapActivity_MembersInjector(
      Provider<UserPresenter> mUserPresenterProvider,
      Provider<MapActivityPresenterContract.Presenter> mActivityPresenterProvider) {
    this.mUserPresenterProvider = mUserPresenterProvider;
    this.mActivityPresenterProvider = mActivityPresenterProvider;
  }

  public static MembersInjector<MapActivity> create(
      Provider<UserPresenter> mUserPresenterProvider,
      Provider<MapActivityPresenterContract.Presenter> mActivityPresenterProvider) {
    return new MapActivity_MembersInjector(mUserPresenterProvider, mActivityPresenterProvider);
  }

  @Override
  public void injectMembers(MapActivity instance) {
    // Rejects a null activity with a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned directly, so they must stay non-private and visible from this package.
    instance.mUserPresenter = mUserPresenterProvider.get();
    instance.mActivityPresenter = mActivityPresenterProvider.get();
  }
}
