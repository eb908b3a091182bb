/*
 * Fills PaymentFragment's presenter and Retrofit wrapper fields from two providers. injectMembers
 * works on a fragment that already exists and writes the fields directly, so they must be visible
 * within this package. Each call fetches fresh values and overwrites whatever the fields held
 * before.
 */
package ru.zenrodor.velorent.payments.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zenrodor.velorent.core.retrofit.ApiRetrofit;
import ru.zenrodor.velorent.payments.presenters.PaymentPresenterContract;

public final class PaymentFragment_MembersInjector implements MembersInjector<PaymentFragment> {
  private final Provider<PaymentPresenterContract.Presenter> mPresenterProvider;

  private final Provider<ApiRetrofit> mApiRetrofitProvider;

  public PaymentFragment_MembersInjector(
      Provider<PaymentPresenterContract.Presenter> mPresenterProvider,
      Provider<ApiRetrofit> mApiRetrofitProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mApiRetrofitProvider = mApiRetrofitProvider;
  }

  public static MembersInjector<PaymentFragment> create(
      Provider<PaymentPresenterContract.Presenter> mPresenterProvider,
      Provider<ApiRetrofit> mApiRetrofitProvider) {
    return new PaymentFragment_MembersInjector(mPresenterProvider, mApiRetrofitProvider);
  }

  @Override
  public void injectMembers(PaymentFragment instance) {
    // A null fragment is rejected before either provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter is assigned before the Retrofit wrapper. If the second provider throws, the
    // presenter field stays set.
    instance.mPresenter = mPresenterProvider.get();
    instance.mApiRetrofit = mApiRetrofitProvider.get();
  }
}
