/*
 * Supplies the RentActivity held by RentActivityModule to the dependency graph. get asks the
 * module on every call and throws a NullPointerException with the given message if the module
 * returns null.
 */
package ru.zenrodor.velorent.rent.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.zenrodor.velorent.rent.RentActivity;

public final class RentActivityModule_ProvideRentActivityFactory implements Factory<RentActivity> {
  private final RentActivityModule module;

  public RentActivityModule_ProvideRentActivityFactory(RentActivityModule module) {
    this.module = module;
  }

  @Override
  public RentActivity get() {
    // This factory keeps no copy of its own, so each get calls provideRentActivity again.
    return Preconditions.checkNotNull(
        module.provideRentActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RentActivity> create(RentActivityModule module) {
    return new RentActivityModule_ProvideRentActivityFactory(module);
  }
}
