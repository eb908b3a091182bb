/*
 * Hands out the SetupActivity held by SetupActivityModule: each get calls provideSetupActivity on
 * the stored module and returns its result.
 */
package ru.zenrodor.velorent.setup.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.zenrodor.velorent.setup.SetupActivity;

public final class SetupActivityModule_ProvideSetupActivityFactory implements Factory<SetupActivity> {
  private final SetupActivityModule module;

  public SetupActivityModule_ProvideSetupActivityFactory(SetupActivityModule module) {
    this.module = module;
  }

  @Override
  public SetupActivity get() {
    // A null activity from the module raises a NullPointerException instead of being returned.
    return Preconditions.checkNotNull(
        module.provideSetupActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SetupActivity> create(SetupActivityModule module) {
    return new SetupActivityModule_ProvideSetupActivityFactory(module);
  }
}
