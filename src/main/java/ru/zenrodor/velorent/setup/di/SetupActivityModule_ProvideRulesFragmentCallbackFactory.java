/*
 * Produces the IRulesFragmentCallback for Dagger: each get fetches an IUserService from the
 * captured provider, hands it to the module's provideRulesFragmentCallback and returns the result.
 * The constructor and create only store the module and provider, and no instance is kept, so
 * repeated gets call the module each time.
 */
package ru.zenrodor.velorent.setup.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.zenrodor.velorent.core.dataservices.IUserService;
import ru.zenrodor.velorent.setup.presenters.IRulesFragmentCallback;

public final class SetupActivityModule_ProvideRulesFragmentCallbackFactory implements Factory<IRulesFragmentCallback> {
  private final SetupActivityModule module;

  private final Provider<IUserService> userServiceProvider;

  public SetupActivityModule_ProvideRulesFragmentCallbackFactory(SetupActivityModule module,
      Provider<IUserService> userServiceProvider) {
    this.module = module;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public IRulesFragmentCallback get() {
    // checkNotNull rejects a null module result, so get never returns null.
    return Preconditions.checkNotNull(
        module.provideRulesFragmentCallback(userServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IRulesFragmentCallback> create(SetupActivityModule module,
      Provider<IUserService> userServiceProvider) {
    return new SetupActivityModule_ProvideRulesFragmentCallbackFactory(module, userServiceProvider);
  }
}
