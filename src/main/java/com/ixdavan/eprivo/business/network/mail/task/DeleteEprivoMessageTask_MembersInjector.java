/*
 * Dagger MembersInjector for DeleteEprivoMessageTask. It holds one javax.inject Provider for each
 * of the task's eight @Inject fields. When injectMembers is called, it takes a value from each
 * provider and writes it straight into the matching field. The static inject methods set one field
 * each, so they can also be called on their own. Direct assignment works because the task's
 * injected fields are package-private and this class is in the same package.
 */
package com.ixdavan.eprivo.business.network.mail.task;

import android.content.Context;

import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeleteEprivoMessageTask_MembersInjector
    implements MembersInjector<DeleteEprivoMessageTask> {
  /**
   * One provider per injected field; whether get returns a shared or a fresh object depends on the
   * binding's scope, not on this class.
   */
  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<EprivoOperationManager> mEprivoOperationManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<VirtualAddressManager> mVirtualAddressManagerProvider;

  /**
   * Stores the providers only; no provider is asked for a value until injectMembers runs.
   */
  public DeleteEprivoMessageTask_MembersInjector(
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<Context> mContextProvider,
      Provider<VirtualAddressManager> mVirtualAddressManagerProvider) {
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mEprivoOperationManagerProvider = mEprivoOperationManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
    this.mContextProvider = mContextProvider;
    this.mVirtualAddressManagerProvider = mVirtualAddressManagerProvider;
  }

  /**
   * Static factory with the same eight-provider order as the constructor; passing providers in a
   * different order would put the wrong dependency into a field, or fail to compile where the
   * types differ.
   */
  public static MembersInjector<DeleteEprivoMessageTask> create(
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<Context> mContextProvider,
      Provider<VirtualAddressManager> mVirtualAddressManagerProvider) {
    return new DeleteEprivoMessageTask_MembersInjector(
        mCarrierManagerProvider,
        mEprivoMessageStoreManagerProvider,
        mEprivoContactManagerProvider,
        mUserManagerProvider,
        mEprivoOperationManagerProvider,
        mEprivoCacheProvider,
        mContextProvider,
        mVirtualAddressManagerProvider);
  }

  /**
   * Called from the task's constructors through EprivoApplication.component().inject(this), so
   * every field is set before doExecute reads it.
   */
  @Override
  public void injectMembers(DeleteEprivoMessageTask instance) {
    // Each get call happens at injection time, so an instance keeps the objects it received then,
    // even if a provider later returns different ones.
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMEprivoOperationManager(instance, mEprivoOperationManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
    injectMContext(instance, mContextProvider.get());
    injectMVirtualAddressManager(instance, mVirtualAddressManagerProvider.get());
  }

  /**
   * Assigns the field directly; a null argument leaves the task holding null with no check here.
   */
  public static void injectMCarrierManager(
      DeleteEprivoMessageTask instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMEprivoMessageStoreManager(
      DeleteEprivoMessageTask instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMEprivoContactManager(
      DeleteEprivoMessageTask instance, EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMUserManager(DeleteEprivoMessageTask instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMEprivoOperationManager(
      DeleteEprivoMessageTask instance, EprivoOperationManager mEprivoOperationManager) {
    instance.mEprivoOperationManager = mEprivoOperationManager;
  }

  public static void injectMEprivoCache(DeleteEprivoMessageTask instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }

  /**
   * Assigns the Context the component supplies; the task gets no Context from its own
   * constructors.
   */
  public static void injectMContext(DeleteEprivoMessageTask instance, Context mContext) {
    instance.mContext = mContext;
  }

  /**
   * Last field set by injectMembers; deleteVaMessages uses it for S3 deletion and for the flag
   * changeset.
   */
  public static void injectMVirtualAddressManager(
      DeleteEprivoMessageTask instance, VirtualAddressManager mVirtualAddressManager) {
    instance.mVirtualAddressManager = mVirtualAddressManager;
  }
}
