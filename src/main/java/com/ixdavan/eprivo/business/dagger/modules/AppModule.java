/*
 * Supplies application-scoped bindings from the EprivoApplication passed in: the application
 * itself, the same object again as a Context, and its default SharedPreferences.
 */
package com.ixdavan.eprivo.business.dagger.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.dagger.AppScope;

import dagger.Provides;

/**
 * Dagger module for the application itself: the EprivoApplication, its Context and its default
 * SharedPreferences.
 */
@dagger.Module
public class AppModule {
    private final EprivoApplication application;

    public AppModule(EprivoApplication application) {
        this.application = application;
    }

    @AppScope
    @Provides
    Context provideApplicationContext() {
        return application;
    }

    @AppScope
    @Provides
    EprivoApplication provideApplication() {
        return application;
    }

    @AppScope
    @Provides
    SharedPreferences provideSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }
}
