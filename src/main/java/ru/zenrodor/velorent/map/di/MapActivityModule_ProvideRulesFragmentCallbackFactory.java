/*
 * Resolves IRulesFragmentCallback by asking MapActivityModule for it on every get(), so the
 * callback is whatever the module returns.
 */
package ru.zenrodor.velorent.map.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.zenrodor.velorent.setup.presenters.IRulesFragmentCallback;

public final class MapActivityModule_ProvideRulesFragmentCallbackFactory implements Factory<IRulesFragmentCallback> {
  private final MapActivityModule module;

  public MapActivityModule_ProvideRulesFragmentCallbackFactory(MapActivityModule module) {
    this.module = module;
  }

  @Override
  public IRulesFragmentCallback get() {
    // A null result is refused with a NullPointerException carrying the message below, because the
    // provider method is not declared nullable.
    return Preconditions.checkNotNull(
        module.provideRulesFragmentCallback(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IRulesFragmentCallback> create(MapActivityModule module) {
    return new MapActivityModule_ProvideRulesFragmentCallbackFactory(module);
  }
}
