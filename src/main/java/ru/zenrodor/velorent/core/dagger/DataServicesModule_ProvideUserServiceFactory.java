/*
 * Produces IUserService from DataServicesModule.provideUserService, which takes the API interface,
 * the auth holder and the notifications Room database. Each get() pulls those three from their
 * providers and calls the module again; the factory holds only the module and the providers.
 */
package ru.zenrodor.velorent.core.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.zenrodor.velorent.core.data.AuthHolder;
import ru.zenrodor.velorent.core.database.NotificationsDatabase;
import ru.zenrodor.velorent.core.dataservices.IUserService;
import ru.zenrodor.velorent.core.retrofit.ApiRetrofit;

public final class DataServicesModule_ProvideUserServiceFactory implements Factory<IUserService> {
  private final DataServicesModule module;

  private final Provider<ApiRetrofit> retrofitProvider;

  private final Provider<AuthHolder> authHolderProvider;

  /**
   * This provider is queried only inside get(), so building the factory does not build the Room
   * database.
   */
  private final Provider<NotificationsDatabase> notificationsDBProvider;

  public DataServicesModule_ProvideUserServiceFactory(
      DataServicesModule module,
      Provider<ApiRetrofit> retrofitProvider,
      Provider<AuthHolder> authHolderProvider,
      Provider<NotificationsDatabase> notificationsDBProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.authHolderProvider = authHolderProvider;
    this.notificationsDBProvider = notificationsDBProvider;
  }

  @Override
  public IUserService get() {
    // Providers are read left to right; a null service from the module fails here with
    // NullPointerException.
    return Preconditions.checkNotNull(module.provideUserService(retrofitProvider.get(), authHolderProvider.get(), notificationsDBProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IUserService> create(
      DataServicesModule module,
      Provider<ApiRetrofit> retrofitProvider,
      Provider<AuthHolder> authHolderProvider,
      Provider<NotificationsDatabase> notificationsDBProvider) {
    return new DataServicesModule_ProvideUserServiceFactory(module, retrofitProvider, authHolderProvider, notificationsDBProvider);
  }
}
