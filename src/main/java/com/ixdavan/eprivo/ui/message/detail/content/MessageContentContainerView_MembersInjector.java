/*
 * Fills the dependency fields of a MessageContentContainerView through Dagger's MembersInjector
 * contract. The constructor or the static create factory stores eight providers. injectMembers
 * then calls get() on each provider and hands the result to a static setter, which writes one
 * package-visible field on the view. Nothing here constructs the view, so it must already exist,
 * and its dependency fields stay unset until injectMembers has run. The static setters can also be
 * called alone to set a single field.
 */
package com.ixdavan.eprivo.ui.message.detail.content;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager;
import com.ixdavan.eprivo.business.network.mail.recall.RecallMessageManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageContentContainerView_MembersInjector implements MembersInjector<MessageContentContainerView> {
  /**
   * Providers are held instead of instances, so each injectMembers call asks them afresh; the
   * provider, not this class, decides whether that yields a shared or a new object.
   */
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<RecallMessageManager> mRecallMessageManagerProvider;

  private final Provider<NonEprivoPrivatizationManager> mNonEprivoPrivatizationManagerProvider;

  private final Provider<Context> mContextProvider;

  /**
   * Stores the providers exactly as passed and checks none of them, so a null provider fails only
   * later, when injectMembers calls get() on it.
   */
  public MessageContentContainerView_MembersInjector(Provider<UserManager> mUserManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<RecallMessageManager> mRecallMessageManagerProvider,
      Provider<NonEprivoPrivatizationManager> mNonEprivoPrivatizationManagerProvider,
      Provider<Context> mContextProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mRecallMessageManagerProvider = mRecallMessageManagerProvider;
    this.mNonEprivoPrivatizationManagerProvider = mNonEprivoPrivatizationManagerProvider;
    this.mContextProvider = mContextProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface, so callers depend only on
   * injectMembers; each call builds a new injector around the given providers.
   */
  public static MembersInjector<MessageContentContainerView> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<RecallMessageManager> mRecallMessageManagerProvider,
      Provider<NonEprivoPrivatizationManager> mNonEprivoPrivatizationManagerProvider,
      Provider<Context> mContextProvider) {
    return new MessageContentContainerView_MembersInjector(mUserManagerProvider, mEprivoMessageStoreManagerProvider, mEprivoContactManagerProvider, mEprivoCacheProvider, mCarrierManagerProvider, mRecallMessageManagerProvider, mNonEprivoPrivatizationManagerProvider, mContextProvider);
  }

  @Override
  public void injectMembers(MessageContentContainerView instance) {
    // Fields are filled one after another in this fixed order; if a get() throws, the fields set
    // before it keep their new values and the rest keep their old ones.
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    // The cache provider is asked twice, here for mEprivoUICache and again below for mEprivoCache;
    // both fields hold the same object only if that provider returns the same instance on each
    // get().
    injectMEprivoUICache(instance, mEprivoCacheProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMRecallMessageManager(instance, mRecallMessageManagerProvider.get());
    injectMNonEprivoPrivatizationManager(instance, mNonEprivoPrivatizationManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  /**
   * Each static setter assigns the field directly, so the field must be visible in this package; a
   * null instance throws a NullPointerException at the assignment, while a null value is stored as
   * is.
   */
  public static void injectMUserManager(MessageContentContainerView instance,
      UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMEprivoMessageStoreManager(MessageContentContainerView instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMEprivoContactManager(MessageContentContainerView instance,
      EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMEprivoUICache(MessageContentContainerView instance,
      EprivoCache mEprivoUICache) {
    instance.mEprivoUICache = mEprivoUICache;
  }

  public static void injectMCarrierManager(MessageContentContainerView instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMRecallMessageManager(MessageContentContainerView instance,
      RecallMessageManager mRecallMessageManager) {
    instance.mRecallMessageManager = mRecallMessageManager;
  }

  public static void injectMNonEprivoPrivatizationManager(MessageContentContainerView instance,
      NonEprivoPrivatizationManager mNonEprivoPrivatizationManager) {
    instance.mNonEprivoPrivatizationManager = mNonEprivoPrivatizationManager;
  }

  public static void injectMEprivoCache(MessageContentContainerView instance,
      EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }

  public static void injectMContext(MessageContentContainerView instance, Context mContext) {
    instance.mContext = mContext;
  }
}
