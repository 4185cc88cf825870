// Stand-in for the AWS Mobile SDK's lambdainvoker module (not served): each @LambdaFunction method of
// an interface becomes a signed Lambda Invoke request (RequestResponse) to the configured endpoint.
package com.amazonaws.mobileconnectors.lambdainvoker;

import android.content.Context;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.DefaultRequest;
import com.amazonaws.auth.AWS4Signer;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.http.HttpMethodName;
import com.amazonaws.regions.Regions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class LambdaInvokerFactory {

    private final Regions mRegion;
    private final AWSCredentialsProvider mCredentialsProvider;
    private final String mEndpoint;

    private LambdaInvokerFactory(Builder builder) {
        if (builder.mCredentialsProvider == null) throw new IllegalArgumentException("provider can't be null");
        mRegion = builder.mRegion;
        mCredentialsProvider = builder.mCredentialsProvider;
        mEndpoint = builder.mEndpoint == null || builder.mEndpoint.isEmpty()
                ? "https://lambda." + mRegion.getName() + ".amazonaws.com" : builder.mEndpoint;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** A proxy of the interface whose annotated methods invoke their functions with the binder's bytes. */
    public <T> T build(Class<T> interfaceClass, LambdaDataBinder binder) {
        Object proxy = Proxy.newProxyInstance(interfaceClass.getClassLoader(), new Class<?>[]{interfaceClass}, (self, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
            byte[] payload = args == null || args.length == 0 ? new byte[0] : binder.serialize(args[0]);
            return binder.deserialize(invoke(functionName(method), payload), method.getReturnType());
        });
        return interfaceClass.cast(proxy);
    }

    private static String functionName(Method method) {
        LambdaFunction function = method.getAnnotation(LambdaFunction.class);
        if (function == null) throw new UnsupportedOperationException(method.getName() + " is not a @LambdaFunction");
        return function.functionName().isEmpty() ? method.getName() : function.functionName();
    }

    /** POST /2015-03-31/functions/{name}/invocations; a function error is thrown. */
    private byte[] invoke(String functionName, byte[] payload) {
        try {
            DefaultRequest<Void> request = new DefaultRequest<>("lambda");
            request.setEndpoint(URI.create(mEndpoint));
            request.setHttpMethod(HttpMethodName.POST);
            request.setResourcePath("/2015-03-31/functions/" + URLEncoder.encode(functionName, "UTF-8") + "/invocations");
            request.addHeader("X-Amz-Invocation-Type", "RequestResponse");
            request.addHeader("Content-Type", "application/x-amz-json-1.1");
            request.setContent(new ByteArrayInputStream(payload));
            AWS4Signer signer = new AWS4Signer();
            signer.setServiceName("lambda");
            signer.setRegionName(mRegion.getName());
            signer.sign(request, mCredentialsProvider.getCredentials());

            HttpURLConnection connection = (HttpURLConnection) new URL(mEndpoint + request.getResourcePath()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                if (!header.getKey().equalsIgnoreCase("Host")) connection.setRequestProperty(header.getKey(), header.getValue());
            }
            connection.getOutputStream().write(payload);
            // A request that fails is not retried here, while the SDK's Lambda client retries
            // under its default retry policy.
            int status = connection.getResponseCode();
            byte[] reply = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            String functionError = connection.getHeaderField("X-Amz-Function-Error");
            connection.disconnect();
            if (status >= 300) {
                // The raw reply becomes the whole message, and no error code or request id is read
                // from it, unlike the SDK's client, which turns the JSON error into its typed
                // exceptions.
                AmazonServiceException error = new AmazonServiceException(new String(reply, "UTF-8"));
                error.setStatusCode(status);
                error.setErrorType(status >= 500 ? AmazonServiceException.ErrorType.Service : AmazonServiceException.ErrorType.Client);
                error.setServiceName("AWSLambda");
                throw error;
            }
            if (functionError != null) {
                // A function error is a plain AmazonClientException here; the SDK throws its
                // LambdaFunctionException, with the reply as the details.
                throw new AmazonClientException("Lambda function " + functionName + " failed (" + functionError + "): " + new String(reply, "UTF-8"));
            }
            return reply;
        } catch (IOException e) {
            throw new AmazonClientException("Unable to invoke Lambda function " + functionName + ": " + e.getMessage(), e);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) return out.toByteArray();
        byte[] buffer = new byte[8192];
        for (int count; (count = in.read(buffer)) > 0; ) out.write(buffer, 0, count);
        in.close();
        return out.toByteArray();
    }

    public static class Builder {
        private Regions mRegion = Regions.US_EAST_1;
        private AWSCredentialsProvider mCredentialsProvider;
        private String mEndpoint;

        public Builder context(Context context) {
            // The context is ignored in this stub; the SDK's factory builds from it the client
            // context that is sent with every invocation.
            return this;
        }

        public Builder region(Regions region) {
            mRegion = region;
            return this;
        }

        public Builder credentialsProvider(AWSCredentialsProvider credentialsProvider) {
            mCredentialsProvider = credentialsProvider;
            return this;
        }

        /**
         * Not in the SDK's builder: the address of the Lambda service, e.g. "http://127.0.0.1:8080";
         * empty or null: the region's AWS address.
         */
        public Builder endpoint(String endpoint) {
            mEndpoint = endpoint;
            return this;
        }

        public LambdaInvokerFactory build() {
            return new LambdaInvokerFactory(this);
        }
    }
}
