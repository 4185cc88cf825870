// Local stand-in for the app's backend: one HTTP server on 127.0.0.1 answering the Cognito user
// pool and identity pool, the Lambda functions, DynamoDB, S3, SNS, the OAuth pages and the web pages;
// the same answers over https on a second port, for the OAuth providers' pages, which are https only.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.x509.X509V3CertificateGenerator;

/**
 * Start with {@code new BackendServer().start(0)} (0: any free port), point the app at
 * {@link #url()} through {@code AppConstant.BACKEND_ENDPOINT}, and {@link #stop()} at the end.
 * From a shell: {@code java backend.BackendServer [port] [seed.json]}.
 */
public class BackendServer {

    /** The seed file of users beside this program. */
    public static final Path DEFAULT_SEED = Paths.get("stubs/server/users.json");

    /** The https port's key and self-signed certificate for 127.0.0.1, made once a run. */
    private static KeyStore sTlsKey;
    private static final char[] TLS_KEY_PASSWORD = "backend".toCharArray();

    private final Path mSeed;
    private HttpServer mHttp;
    private HttpsServer mHttps;
    private ExecutorService mExecutor;
    private String mUrl;
    private String mHttpsUrl;
    private String mLastCode;

    Users users;
    Cognito cognito;
    Keys keys;
    Lambda lambda;
    Dynamo dynamo;
    Sns sns;
    S3 s3;
    Web web;
    Delivery delivery;

    public BackendServer() {
        this(DEFAULT_SEED);
    }

    public BackendServer(Path seed) {
        mSeed = seed;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 1 ? Paths.get(args[1]) : DEFAULT_SEED);
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend: listening on " + server.url() + " and " + server.httpsUrl());
    }

    /** Binds 127.0.0.1:port (0 picks a free port) with fresh state from the seed file; returns {@link #url()}. */
    public synchronized String start(int port) throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mUrl = "http://127.0.0.1:" + mHttp.getAddress().getPort();
        users = new Users(JsonParser.parseString(new String(Files.readAllBytes(mSeed), StandardCharsets.UTF_8)).getAsJsonObject());
        cognito = new Cognito(this);
        keys = new Keys(this);
        lambda = new Lambda(this);
        dynamo = new Dynamo(this);
        sns = new Sns();
        s3 = new S3(this, Files.createTempDirectory("backend-s3"));
        web = new Web(this);
        delivery = new Delivery(this);
        mHttp.createContext("/", this::handle);
        mExecutor = Executors.newCachedThreadPool();
        mHttp.setExecutor(mExecutor);
        mHttp.start();
        mHttps = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mHttps.setHttpsConfigurator(new HttpsConfigurator(tls()));
        mHttpsUrl = "https://127.0.0.1:" + mHttps.getAddress().getPort();
        mHttps.createContext("/", this::handle);
        mHttps.setExecutor(mExecutor);
        mHttps.start();
        return mUrl;
    }

    /**
     * TLS of the first provider with the https port's key: the JDK's, or under Robolectric its
     * Conscrypt (as on Android), whose EC parameters the JDK's TLS engine fails to set up.
     */
    private static SSLContext tls() throws IOException {
        try {
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(tlsKey(), TLS_KEY_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static synchronized KeyStore tlsKey() throws GeneralSecurityException, IOException {
        if (sTlsKey == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(256);
            KeyPair pair = generator.generateKeyPair();
            X509V3CertificateGenerator certificate = new X509V3CertificateGenerator();
            X500Principal name = new X500Principal("CN=127.0.0.1, O=Backend stand-in");
            certificate.setSerialNumber(BigInteger.valueOf(System.currentTimeMillis()));
            certificate.setIssuerDN(name);
            certificate.setSubjectDN(name);
            certificate.setNotBefore(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
            certificate.setNotAfter(new Date(System.currentTimeMillis() + 365 * 24 * 3600 * 1000L));
            certificate.setPublicKey(pair.getPublic());
            certificate.setSignatureAlgorithm("SHA256withECDSA");
            certificate.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")));
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            // The certificate is signed by its own key, so no client trusts this port by default,
            // as clients do trust the providers' CA-issued certificates.
            store.setKeyEntry("backend", pair.getPrivate(), TLS_KEY_PASSWORD, new Certificate[]{certificate.generate(pair.getPrivate())});
            sTlsKey = store;
        }
        return sTlsKey;
    }

    public synchronized void stop() {
        if (mHttp != null) {
            mHttp.stop(0);
            mHttps.stop(0);
            mExecutor.shutdownNow();
            s3.delete();
            mHttp = null;
        }
    }

    /** Base address, e.g. "http://127.0.0.1:8080". */
    public String url() {
        return mUrl;
    }

    /** Base address of the https port, e.g. "https://127.0.0.1:8443": the OAuth providers' pages. */
    public String httpsUrl() {
        return mHttpsUrl;
    }

    /** The https port's self-signed certificate, which a device installs to trust that port. */
    public X509Certificate certificate() {
        try {
            return (X509Certificate) tlsKey().getCertificate("backend");
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** SNS messages published so far (target ARN and message), oldest first. */
    public java.util.List<String[]> publishedMessages() {
        return sns.published();
    }

    /** Whether a token from GetSmtpCredentialsAction is current for the address (for the local SMTP server). */
    public boolean acceptsSmtpToken(String address, String token) {
        return lambda.acceptsSmtpToken(address, token);
    }

    /** An address at the virtual addresses' domain, which the delivery service takes mail for. */
    public static boolean isVirtualAddress(String address) {
        return Users.isVirtualAddress(address);
    }

    /** Whether the virtual address is activated (the local SMTP server refuses mail for any other). */
    public boolean acceptsVirtualAddress(String address) {
        return delivery.accepts(address);
    }

    /** Hands a message the local SMTP server took for an activated virtual address to the delivery service. */
    public void deliverToVirtualAddress(String address, byte[] message) throws IOException {
        delivery.deliver(address, message);
    }

    /** Whether an OAuth provider's access token from /oauth/token is current for the address (for the local mail servers). */
    public boolean acceptsAccessToken(String address, String token) {
        return web.acceptsAccessToken(address, token);
    }

    /** The code last sent to a user (an SMS sign-in code, an ID verification code), as the user reads it on a phone. */
    public synchronized String lastCode() {
        return mLastCode;
    }

    synchronized void codeSent(String code) {
        mLastCode = code;
    }

    static void log(String line) {
        System.out.println("backend: " + line);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            reply = route(request);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure becomes a plain-text 500, also for the JSON services, whose AWS errors
            // come as JSON bodies.
            reply = Reply.text(500, "text/plain", "Internal error: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        // Every reply, S3's included, gets the JSON services' x-amzn-RequestId; S3 itself names
        // its request id x-amz-request-id.
        exchange.getResponseHeaders().set("x-amzn-RequestId", java.util.UUID.randomUUID().toString());
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            if (header.getKey().startsWith("x-amz-meta-")) {
                exactHeaders(exchange.getResponseHeaders()).put(header.getKey(), List.of(header.getValue()));
            } else {
                exchange.getResponseHeaders().set(header.getKey(), header.getValue());
            }
        }
        boolean noBody = "HEAD".equals(exchange.getRequestMethod()) || reply.body.length == 0;
        exchange.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    /**
     * The map behind the response headers, where names keep their case: Headers would write
     * "X-amz-meta-…", and the S3 client reads user metadata only from "x-amz-meta-…" (as S3 sends
     * it). The field is not open to reflection, so it is read through Unsafe.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, List<String>> exactHeaders(Headers headers) {
        try {
            Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            unsafeField.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
            return (Map<String, List<String>>) unsafe.getObject(headers, unsafe.objectFieldOffset(Headers.class.getDeclaredField("map")));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * All services share this one address, told apart by X-Amz-Target and then by method and path,
     * whereas AWS gives each service its own host name; no Authorization header or request
     * signature is read before dispatch.
     */
    private Reply route(Request request) {
        String target = request.header("X-Amz-Target");
        if (target != null) {
            String service = target.substring(0, target.indexOf('.'));
            String operation = target.substring(target.indexOf('.') + 1);
            boolean json10 = service.startsWith("DynamoDB");
            try {
                JsonObject input = request.body.length == 0 ? new JsonObject() : JsonParser.parseString(request.text()).getAsJsonObject();
                JsonObject output;
                switch (service) {
                    case "AWSCognitoIdentityProviderService":
                        output = cognito.userPool(operation, input);
                        break;
                    case "AWSCognitoIdentityService":
                        output = cognito.identityPool(operation, input);
                        break;
                    case "DynamoDB_20120810":
                        output = dynamo.call(operation, input);
                        break;
                    default:
                        throw new AwsError("UnknownOperationException", "Unknown service " + service);
                }
                return Reply.json(200, output.toString(), json10);
            } catch (AwsError e) {
                JsonObject error = new JsonObject();
                error.addProperty("__type", json10 ? "com.amazonaws.dynamodb.v20120810#" + e.type : e.type);
                error.addProperty("message", e.getMessage());
                log(target + " refused: " + e.type + " " + e.getMessage());
                return Reply.json(400, error.toString(), json10).header("x-amzn-ErrorType", e.type);
            }
        }
        String path = request.path;
        if (request.method.equals("POST") && path.equals("/")) return sns.call(request);
        if (path.startsWith("/2015-03-31/functions/")) return lambda.invoke(request);
        if (path.startsWith("/oauth/") || path.equals("/userinfo") || path.equals("/tokeninfo")) return web.oauth(request);
        if (path.startsWith("/web/") || path.equals("/ping")) return web.page(request);
        return s3.call(request);
    }

    /** An error in the shape of the AWS services: its type names the SDK exception. */
    static class AwsError extends RuntimeException {
        final String type;
        final int status;

        AwsError(String type, String message) {
            this(400, type, message);
        }

        AwsError(int status, String type, String message) {
            super(message);
            this.status = status;
            this.type = type;
        }
    }

    /** One HTTP request, read whole. */
    static class Request {
        final String method;
        final String path;
        final String rawPath;
        final Map<String, String> query = new LinkedHashMap<>();
        final HttpExchange exchange;
        final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            rawPath = exchange.getRequestURI().getRawPath();
            path = decode(rawPath);
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) query.putAll(form(rawQuery));
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                in.transferTo(buffer);
                body = buffer.toByteArray();
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** A reply: status, content type, body and extra headers. */
    static class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply text(int status, String type, String text) {
            return new Reply(status, type, text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(int status, String json, boolean json10) {
            return text(status, json10 ? "application/x-amz-json-1.0" : "application/x-amz-json-1.1", json);
        }

        static Reply redirect(String location) {
            return text(302, "text/plain", "").header("Location", location);
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    static String decode(String text) {
        return URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /** Parses "a=1&b=2" (form bodies and query strings). */
    static Map<String, String> form(String text) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    static String xml(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
