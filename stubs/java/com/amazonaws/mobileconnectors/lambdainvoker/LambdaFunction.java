// Stand-in for the AWS Mobile SDK's lambdainvoker module (not served): marks an interface method
// as a call of the Lambda function it names.
package com.amazonaws.mobileconnectors.lambdainvoker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The SDK's annotation also has invocationType and logType.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LambdaFunction {

    /** The function (with an optional ":alias"); empty: the method's name. */
    String functionName() default "";
}
