/*
 * Exposes MapActivityModule's presenter as a MapActivityPresenterContract.Presenter binding,
 * delegating to provideMapActivityPresenter each time get() is called.
 */
package ru.zenrodor.velorent.map.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.zenrodor.velorent.map.presenter.MapActivityPresenterContract;

public final class MapActivityModule_ProvideMapActivityPresenterFactory implements Factory<MapActivityPresenterContract.Presenter> {
  private final MapActivityModule module;

  public MapActivityModule_ProvideMapActivityPresenterFactory(MapActivityModule module) {
    this.module = module;
  }

  @Override
  public MapActivityPresenterContract.Presenter get() {
    // Whether callers share one presenter depends on the module method. This factory caches
    // nothing and only rejects a null result with an exception.
    return Preconditions.checkNotNull(
        module.provideMapActivityPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MapActivityPresenterContract.Presenter> create(MapActivityModule module) {
    return new MapActivityModule_ProvideMapActivityPresenterFactory(module);
  }
}
