/*
 * Supplies an AuthHolder by delegating each get() to the module's provideAuthHolder, failing fast
 * on a null result.
 */
package ru.zenrodor.velorent.core.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.zenrodor.velorent.core.data.AuthHolder;

public final class AndroidApplicationModule_ProvideAuthHolderFactory implements Factory<AuthHolder> {
  private final AndroidApplicationModule module;

  public AndroidApplicationModule_ProvideAuthHolderFactory(AndroidApplicationModule module) {
    this.module = module;
  }

  @Override
  public AuthHolder get() {
    // Preconditions.checkNotNull throws NullPointerException with this message when the module
    // returns null, so callers never receive null.
    return Preconditions.checkNotNull(module.provideAuthHolder(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AuthHolder> create(AndroidApplicationModule module) {
    return new AndroidApplicationModule_ProvideAuthHolderFactory(module);
  }
}
