// Stand-in for the AWS Mobile SDK's lambdainvoker module (not served): turns the argument of a
// Lambda call into the request payload and the reply payload into the method's result.
package com.amazonaws.mobileconnectors.lambdainvoker;

public interface LambdaDataBinder {

    <T> T deserialize(byte[] content, Class<T> clazz);

    byte[] serialize(Object object);
}
