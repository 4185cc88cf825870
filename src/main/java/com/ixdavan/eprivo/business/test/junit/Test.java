/*
 * RUNTIME retention keeps the marker visible to reflection while the app runs, and the METHOD
 * target limits it to methods.
 */
package com.ixdavan.eprivo.business.test.junit;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of an EprivoUnitTest that JUnitTestRunnerTask runs; name is shown in its
 * progress, the method name when empty.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Test {
    String name() default "";
}
