/*
 * Exposes AndroidApplicationModule.provideApplicationContext as a Factory<Context>; it keeps no
 * instance of its own, so each get() asks the module again.
 */
package ru.zenrodor.velorent.core.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidApplicationModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final AndroidApplicationModule module;

  public AndroidApplicationModule_ProvideApplicationContextFactory(AndroidApplicationModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // A null from the module throws NullPointerException with this message instead of reaching an
    // injected field.
    return Preconditions.checkNotNull(module.provideApplicationContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(AndroidApplicationModule module) {
    return new AndroidApplicationModule_ProvideApplicationContextFactory(module);
  }
}
