package com.ixdavan.eprivo.business.network.aws.service.lambda;

import com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunction;
import com.ixdavan.eprivo.business.network.aws.service.model.request.LambdaRequest;

/**
 * Defines the Lambda functions that can be called by the app, one per
 * environment.
 */
@SuppressWarnings("unused")
public interface VPEServiceInterface {
    /**
     * Chosen when the request sets forceUseDev or the debug override names it exactly; that path
     * also sets the request environment to "Dev".
     */
    String LAMBDA_ENDPOINT_DEV = "VirtualPrivateEmailAuthenticatorDev:LatestDev";
    /**
     * Default for VPE calls, and also used when the request forces production.
     */
    String LAMBDA_ENDPOINT_PRODUCTION = "VirtualPrivateEmailAuthenticatorLive:LatestLive";

    /**
     * Invokes the Dev Lambda function.
     *
     * @param request : The parameter to pass to the function.
     * @return The result of the Lambda function.
     */
    @LambdaFunction(functionName = LAMBDA_ENDPOINT_DEV)
    String devLambdaFunction(LambdaRequest request);

    /**
     * Invokes the Live Lambda function.
     *
     * @param request : The parameter to pass to the function.
     * @return The result of the Lambda function.
     */
    @LambdaFunction(functionName = LAMBDA_ENDPOINT_PRODUCTION)
    String liveLambdaFunction(LambdaRequest request);

}
