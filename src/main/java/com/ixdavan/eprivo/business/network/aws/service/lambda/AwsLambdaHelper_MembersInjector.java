/*
 * Fills the injected fields of AwsLambdaHelper from one provider per field. injectMembers asks
 * each provider for a value and writes it straight into the matching field, and the static inject
 * methods let each field be set on its own. create is a static factory that does the same as the
 * constructor.
 */
package com.ixdavan.eprivo.business.network.aws.service.lambda;

import android.content.Context;

import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AwsLambdaHelper_MembersInjector implements MembersInjector<AwsLambdaHelper> {
    private final Provider<Context> mContextProvider;

    private final Provider<UserManager> mUserManagerProvider;

    private final Provider<CognitoHelper> mCognitoHelperProvider;

    public AwsLambdaHelper_MembersInjector(
            Provider<Context> mContextProvider,
            Provider<UserManager> mUserManagerProvider,
            Provider<CognitoHelper> mCognitoHelperProvider) {

        this.mContextProvider = mContextProvider;
        this.mUserManagerProvider = mUserManagerProvider;
        this.mCognitoHelperProvider = mCognitoHelperProvider;
    }

    public static MembersInjector<AwsLambdaHelper> create(
            Provider<Context> mContextProvider,
            Provider<UserManager> mUserManagerProvider,
            Provider<CognitoHelper> mCognitoHelperProvider) {

        return new AwsLambdaHelper_MembersInjector(
                mContextProvider, mUserManagerProvider, mCognitoHelperProvider);
    }

    /**
     * A new get() is made on each provider every time this runs, in the order context, user
     * manager, Cognito helper.
     */
    @Override
    public void injectMembers(AwsLambdaHelper instance) {

        injectMContext(instance, mContextProvider.get());
        injectMUserManager(instance, mUserManagerProvider.get());
        injectMCognitoHelper(instance, mCognitoHelperProvider.get());
    }

    /**
     * The direct write works only because the target fields are package-private and in the same
     * package; making them private would break it.
     */
    public static void injectMContext(AwsLambdaHelper instance, Context mContext) {
        instance.mContext = mContext;
    }

    public static void injectMUserManager(AwsLambdaHelper instance, UserManager mUserManager) {
        instance.mUserManager = mUserManager;
    }

    public static void injectMCognitoHelper(AwsLambdaHelper instance, CognitoHelper mCognitoHelper) {
        instance.mCognitoHelper = mCognitoHelper;
    }
}
