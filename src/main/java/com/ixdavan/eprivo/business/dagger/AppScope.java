/*
 * A Dagger scope annotation, retained at runtime, marking bindings shared within one component.
 */
package com.ixdavan.eprivo.business.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope

@Retention(RetentionPolicy.RUNTIME)
public @interface AppScope {
}
