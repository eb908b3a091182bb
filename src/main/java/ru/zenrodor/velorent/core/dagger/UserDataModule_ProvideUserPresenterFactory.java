/*
 * Builds UserPresenter through UserDataModule.provideUserPresenter, handing it the user service
 * and a Context. Each get() pulls both from their providers and calls the module again; the
 * factory keeps neither the presenter nor its inputs.
 */
package ru.zenrodor.velorent.core.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.zenrodor.velorent.core.dataservices.IUserService;
import ru.zenrodor.velorent.core.presenter.UserPresenter;

public final class UserDataModule_ProvideUserPresenterFactory implements Factory<UserPresenter> {
  private final UserDataModule module;

  /**
   * Held as a provider, so the user service and its network and database inputs are built only
   * when get() runs.
   */
  private final Provider<IUserService> userServiceProvider;

  private final Provider<Context> applicationContextProvider;

  public UserDataModule_ProvideUserPresenterFactory(
      UserDataModule module,
      Provider<IUserService> userServiceProvider,
      Provider<Context> applicationContextProvider) {
    this.module = module;
    this.userServiceProvider = userServiceProvider;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public UserPresenter get() {
    // The user service is fetched before the Context; a null presenter throws
    // NullPointerException.
    return Preconditions.checkNotNull(module.provideUserPresenter(userServiceProvider.get(), applicationContextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserPresenter> create(
      UserDataModule module,
      Provider<IUserService> userServiceProvider,
      Provider<Context> applicationContextProvider) {
    return new UserDataModule_ProvideUserPresenterFactory(module, userServiceProvider, applicationContextProvider);
  }
}
