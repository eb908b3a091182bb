/*
 * Supplies SessionDataStorage from the module on every get() with no caching of its own, so
 * DaggerApplicationComponents wraps this factory in DoubleCheck to keep one instance.
 */
package ru.zenrodor.velorent.core.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.zenrodor.velorent.core.storage.SessionDataStorage;

public final class AndroidApplicationModule_ProvideSessionDataStorageFactory implements Factory<SessionDataStorage> {
  private final AndroidApplicationModule module;

  public AndroidApplicationModule_ProvideSessionDataStorageFactory(AndroidApplicationModule module) {
    this.module = module;
  }

  @Override
  public SessionDataStorage get() {
    // A null from provideSessionDataStorage becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideSessionDataStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SessionDataStorage> create(AndroidApplicationModule module) {
    return new AndroidApplicationModule_ProvideSessionDataStorageFactory(module);
  }
}
