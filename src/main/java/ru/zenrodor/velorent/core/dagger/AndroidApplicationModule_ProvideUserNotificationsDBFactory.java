/*
 * Supplies the NotificationsDatabase by calling the module's provideUserNotificationsDB on each
 * get(); DaggerApplicationComponents wraps it in DoubleCheck so one database object is shared.
 */
package ru.zenrodor.velorent.core.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.zenrodor.velorent.core.database.NotificationsDatabase;

public final class AndroidApplicationModule_ProvideUserNotificationsDBFactory implements Factory<NotificationsDatabase> {
  private final AndroidApplicationModule module;

  public AndroidApplicationModule_ProvideUserNotificationsDBFactory(AndroidApplicationModule module) {
    this.module = module;
  }

  @Override
  public NotificationsDatabase get() {
    // A null from the module raises NullPointerException with this message instead of reaching
    // dependents such as the user service.
    return Preconditions.checkNotNull(module.provideUserNotificationsDB(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationsDatabase> create(AndroidApplicationModule module) {
    return new AndroidApplicationModule_ProvideUserNotificationsDBFactory(module);
  }
}
