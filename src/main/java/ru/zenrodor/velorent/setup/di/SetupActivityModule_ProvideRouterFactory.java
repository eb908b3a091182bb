/*
 * Supplies a SetupActivityRouterContract.Presenter to Dagger by asking the user-service provider
 * for an IUserService on each get and passing it to the module's provideRouter. The constructor
 * and create only store the module and provider, and nothing is cached, so every get call reaches
 * provideRouter again.
 */
package ru.zenrodor.velorent.setup.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.zenrodor.velorent.core.dataservices.IUserService;
import ru.zenrodor.velorent.setup.presenters.SetupActivityRouterContract;

public final class SetupActivityModule_ProvideRouterFactory implements Factory<SetupActivityRouterContract.Presenter> {
  private final SetupActivityModule module;

  private final Provider<IUserService> userServiceProvider;

  public SetupActivityModule_ProvideRouterFactory(SetupActivityModule module,
      Provider<IUserService> userServiceProvider) {
    this.module = module;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public SetupActivityRouterContract.Presenter get() {
    // A null from provideRouter becomes a NullPointerException carrying this message instead of
    // being handed to the caller.
    return Preconditions.checkNotNull(
        module.provideRouter(userServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SetupActivityRouterContract.Presenter> create(SetupActivityModule module,
      Provider<IUserService> userServiceProvider) {
    return new SetupActivityModule_ProvideRouterFactory(module, userServiceProvider);
  }
}
