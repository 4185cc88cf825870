package com.ixdavan.eprivo.business.network.aws.service.lambda;

import com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunction;
import com.ixdavan.eprivo.business.network.aws.service.model.request.LambdaRequest;

/**
 * Defines the Lambda functions that can be called by the app, one per
 * environment.
 */
@SuppressWarnings("unused")
public interface AwsLambdaServiceInterface {
    /**
     * Values use the form function:alias, so each constant picks a published alias of a function.
     * AwsLambdaHelper switches on these exact strings, so renaming one here changes routing there
     * too.
     */
    String LAMBDA_ENDPOINT_DEV = "EprivoApplicationServices:LatestDev";
    /**
     * Default target whenever no debug override is set.
     */
    String LAMBDA_ENDPOINT_PRODUCTION = "EprivoAppServicesLive:LatestLive";
    String LAMBDA_ENDPOINT_BETA_DEV = "EprivoApplicationServices:LatestBeta";
    String LAMBDA_ENDPOINT_BETA_LIVE = "EprivoAppServicesLive:LatestBeta";

    /**
     * Invokes the Dev Lambda function.
     *
     * @return The result of the Lambda function.
     */
    @LambdaFunction(functionName = LAMBDA_ENDPOINT_DEV)
    String devLambdaFunction(LambdaRequest request);

    /**
     * Invokes the Live Lambda function.
     *
     * @return The result of the Lambda function.
     */
    @LambdaFunction(functionName = LAMBDA_ENDPOINT_PRODUCTION)
    String liveLambdaFunction(LambdaRequest request);

    /**
     * Invokes the Dev Beta Lambda function.
     *
     * @return The result of the Lambda function.
     */
    @LambdaFunction(functionName = LAMBDA_ENDPOINT_BETA_DEV)
    String devBetaLambdaFunction(LambdaRequest request);

    /**
     * Invokes the Live Beta Lambda function.
     *
     * @return The result of the Lambda function.
     */
    @LambdaFunction(functionName = LAMBDA_ENDPOINT_BETA_LIVE)
    String liveBetaLambdaFunction(LambdaRequest request);

}
