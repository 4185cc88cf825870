/*
 * Supplies ParsedEprivoMessage's Context. On each injectMembers call, it takes a Context from the
 * provider and writes it straight into the package-visible mContext field, which createAttachment
 * needs for temporary files.
 */
package com.ixdavan.eprivo.model.message;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ParsedEprivoMessage_MembersInjector implements MembersInjector<ParsedEprivoMessage> {
  private final Provider<Context> mContextProvider;

  public ParsedEprivoMessage_MembersInjector(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<ParsedEprivoMessage> create(Provider<Context> mContextProvider) {
    return new ParsedEprivoMessage_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(ParsedEprivoMessage instance) {
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMContext(ParsedEprivoMessage instance, Context mContext) {
    instance.mContext = mContext;
  }
}
