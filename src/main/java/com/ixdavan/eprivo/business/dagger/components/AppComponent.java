/*
 * Declares the app's Dagger component and a holder for building it: Initializer.init gives
 * AppModule the application and adds a fresh DataModule.
 */
package com.ixdavan.eprivo.business.dagger.components;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.dagger.AppScope;
import com.ixdavan.eprivo.business.dagger.modules.AppModule;
import com.ixdavan.eprivo.business.dagger.modules.DataModule;

import dagger.Component;

/**
 * The app's one injection component: the application-wide bindings of AppModule and DataModule,
 * with every inject method of DaggerComponentGraph.
 */
@AppScope
@Component(modules = {AppModule.class, DataModule.class})
public interface AppComponent extends DaggerComponentGraph {

    final class Initializer {
        private Initializer() {
        }

        public static AppComponent init(EprivoApplication application) {
            // Each call builds a new component, and @AppScope bindings are single only within one
            // component, so shared instances come from keeping one result.
            return DaggerAppComponent.builder()
                    .appModule(new AppModule(application))
                    .dataModule(new DataModule())
                    .build();
        }
    }
}
