/*
 * Fills the five @Inject fields of ShareFilesInActivityPlugin from Dagger providers. The
 * constructor, or create, stores one Provider per dependency; injectMembers then calls get on each
 * and passes the result to a static helper that assigns the field directly, which needs the fields
 * to be visible within the package. Because get runs on every injectMembers call, whether plugins
 * share instances depends on how each provider is scoped. Fields are set in a fixed order, from
 * the contact manager to the outbox manager, and no value is checked for null.
 */
package com.ixdavan.eprivo.business.network.operation.collaboration.s3;

import android.content.Context;

import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareFilesInActivityPlugin_MembersInjector implements MembersInjector<ShareFilesInActivityPlugin> {
  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<CognitoHelper> mCognitoHelperProvider;

  private final Provider<OutboxManager> mOutboxManagerProvider;

  public ShareFilesInActivityPlugin_MembersInjector(
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<Context> mContextProvider,
      Provider<CognitoHelper> mCognitoHelperProvider,
      Provider<OutboxManager> mOutboxManagerProvider) {
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mContextProvider = mContextProvider;
    this.mCognitoHelperProvider = mCognitoHelperProvider;
    this.mOutboxManagerProvider = mOutboxManagerProvider;
  }

  /**
   * Static factory that does the same as the constructor and takes the providers in the same
   * order.
   */
  public static MembersInjector<ShareFilesInActivityPlugin> create(
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<Context> mContextProvider,
      Provider<CognitoHelper> mCognitoHelperProvider,
      Provider<OutboxManager> mOutboxManagerProvider) {
    return new ShareFilesInActivityPlugin_MembersInjector(
        mEprivoContactManagerProvider, 
        mEprivoMessageStoreManagerProvider, 
        mContextProvider, 
        mCognitoHelperProvider, 
        mOutboxManagerProvider);
  }

  @Override
  public void injectMembers(ShareFilesInActivityPlugin instance) {
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMContext(instance, mContextProvider.get());
    injectMCognitoHelper(instance, mCognitoHelperProvider.get());
    injectMOutboxManager(instance, mOutboxManagerProvider.get());
  }

  /**
   * The static helpers can assign a field without an injector instance, and they overwrite any
   * value already set.
   */
  public static void injectMEprivoContactManager(
      ShareFilesInActivityPlugin instance, EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMEprivoMessageStoreManager(
      ShareFilesInActivityPlugin instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  /**
   * Stores the Context the provider supplies; the plugin uses it to create the temporary files for
   * encrypted copies.
   */
  public static void injectMContext(ShareFilesInActivityPlugin instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMCognitoHelper(
      ShareFilesInActivityPlugin instance, CognitoHelper mCognitoHelper) {
    instance.mCognitoHelper = mCognitoHelper;
  }

  public static void injectMOutboxManager(
      ShareFilesInActivityPlugin instance, OutboxManager mOutboxManager) {
    instance.mOutboxManager = mOutboxManager;
  }
}
