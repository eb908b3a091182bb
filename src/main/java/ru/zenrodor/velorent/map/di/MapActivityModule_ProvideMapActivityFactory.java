/*
 * Supplies the MapActivity held by MapActivityModule by calling its provideMapActivity method on
 * every get().
 */
package ru.zenrodor.velorent.map.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.zenrodor.velorent.map.MapActivity;

public final class MapActivityModule_ProvideMapActivityFactory implements Factory<MapActivity> {
  private final MapActivityModule module;

  public MapActivityModule_ProvideMapActivityFactory(MapActivityModule module) {
    this.module = module;
  }

  @Override
  public MapActivity get() {
    // A null return from the module becomes a NullPointerException here, because the binding is
    // not marked nullable.
    return Preconditions.checkNotNull(
        module.provideMapActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MapActivity> create(MapActivityModule module) {
    return new MapActivityModule_ProvideMapActivityFactory(module);
  }
}
