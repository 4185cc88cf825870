/*
 * Fills the five injected fields of LinkConversationToActivityTask from Dagger providers. A
 * factory method or the constructor stores one provider per field; injectMembers then asks each
 * provider for a value and writes it through a static setter per field. These setters assign the
 * fields directly, so they work only while those fields stay non-private and the task stays in
 * this package.
 */
package com.ixdavan.eprivo.business.network.mail.task;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements dagger.MembersInjector for the task, which the task's constructor reaches through the
 * application component.
 */
public final class LinkConversationToActivityTask_MembersInjector
    implements MembersInjector<LinkConversationToActivityTask> {
  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<OutboxManager> mOutboxManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<Context> mContextProvider;

  /**
   * Keeps the providers and resolves nothing yet; values are fetched only when injectMembers runs.
   */
  public LinkConversationToActivityTask_MembersInjector(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<OutboxManager> mOutboxManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<Context> mContextProvider) {
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mOutboxManagerProvider = mOutboxManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mContextProvider = mContextProvider;
  }

  /**
   * Creates an injector holding these providers in the same order as the constructor parameters.
   */
  public static MembersInjector<LinkConversationToActivityTask> create(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<OutboxManager> mOutboxManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<Context> mContextProvider) {
    return new LinkConversationToActivityTask_MembersInjector(
        mEprivoMessageStoreManagerProvider,
        mEprivoContactManagerProvider,
        mOutboxManagerProvider,
        mUserManagerProvider,
        mContextProvider);
  }

  /**
   * Calls get() on each provider for every task, so each task receives whatever its binding
   * supplies at that moment, shared or new.
   */
  @Override
  public void injectMembers(LinkConversationToActivityTask instance) {
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMOutboxManager(instance, mOutboxManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  /**
   * Each static setter can assign one field without the others, for example when only part of the
   * task needs values.
   */
  public static void injectMEprivoMessageStoreManager(
      LinkConversationToActivityTask instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMEprivoContactManager(
      LinkConversationToActivityTask instance, EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMOutboxManager(
      LinkConversationToActivityTask instance, OutboxManager mOutboxManager) {
    instance.mOutboxManager = mOutboxManager;
  }

  public static void injectMUserManager(
      LinkConversationToActivityTask instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMContext(LinkConversationToActivityTask instance, Context mContext) {
    instance.mContext = mContext;
  }
}
