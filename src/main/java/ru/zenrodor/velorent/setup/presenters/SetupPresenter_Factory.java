/*
 * Supplies SetupPresenter objects through Dagger's Factory interface. The two providers are kept,
 * and each get call pulls a user service and a Context from them and passes both to the presenter
 * constructor.
 */
package ru.zenrodor.velorent.setup.presenters;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.zenrodor.velorent.core.dataservices.IUserService;

public final class SetupPresenter_Factory implements Factory<SetupPresenter> {
  private final Provider<IUserService> mDataServiceProvider;

  private final Provider<Context> mContextProvider;

  public SetupPresenter_Factory(
      Provider<IUserService> mDataServiceProvider, Provider<Context> mContextProvider) {
    this.mDataServiceProvider = mDataServiceProvider;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public SetupPresenter get() {
    // A new presenter is built on every call, and nothing is cached in this factory.
    return new SetupPresenter(mDataServiceProvider.get(), mContextProvider.get());
  }

  public static Factory<SetupPresenter> create(
      Provider<IUserService> mDataServiceProvider, Provider<Context> mContextProvider) {
    return new SetupPresenter_Factory(mDataServiceProvider, mContextProvider);
  }
}
