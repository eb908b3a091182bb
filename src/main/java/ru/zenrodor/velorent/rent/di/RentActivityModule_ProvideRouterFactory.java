/*
 * Supplies the rent flow's RentRouterContract.Router from RentActivityModule. get calls
 * provideRouter on every request and rejects a null result with a NullPointerException that
 * carries the given message.
 */
package ru.zenrodor.velorent.rent.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.zenrodor.velorent.rent.presenter.RentRouterContract;

public final class RentActivityModule_ProvideRouterFactory implements Factory<RentRouterContract.Router> {
  private final RentActivityModule module;

  public RentActivityModule_ProvideRouterFactory(RentActivityModule module) {
    this.module = module;
  }

  @Override
  public RentRouterContract.Router get() {
    return Preconditions.checkNotNull(
        module.provideRouter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator used in place of the constructor. It only wraps the module, so no router is
   * built until get runs.
   */
  public static Factory<RentRouterContract.Router> create(RentActivityModule module) {
    return new RentActivityModule_ProvideRouterFactory(module);
  }
}
