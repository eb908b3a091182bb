/*
 * Supplies a RulesFragment with its IRulesFragmentCallback: the provider given to the constructor
 * or to create is asked for a callback on every injectMembers call, and the result is stored in
 * the fragment's mRulesFragmentCallback field.
 */
package ru.zenrodor.velorent.setup.fragments;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zenrodor.velorent.setup.presenters.IRulesFragmentCallback;

public final class RulesFragment_MembersInjector implements MembersInjector<RulesFragment> {
  private final Provider<IRulesFragmentCallback> mRulesFragmentCallbackProvider;

  public RulesFragment_MembersInjector(
      Provider<IRulesFragmentCallback> mRulesFragmentCallbackProvider) {
    this.mRulesFragmentCallbackProvider = mRulesFragmentCallbackProvider;
  }

  public static MembersInjector<RulesFragment> create(
      Provider<IRulesFragmentCallback> mRulesFragmentCallbackProvider) {
    return new RulesFragment_MembersInjector(mRulesFragmentCallbackProvider);
  }

  @Override
  public void injectMembers(RulesFragment instance) {
    // Null fragments are refused before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mRulesFragmentCallback = mRulesFragmentCallbackProvider.get();
  }
}
