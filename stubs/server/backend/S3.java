// S3 of the backend stand-in (REST XML, path-style addresses): objects kept as files under a
// temporary folder with their user metadata; presigned links are served by the same routes.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

import static backend.BackendServer.xml;

final class S3 {

    private static final String NS = "http://s3.amazonaws.com/doc/2006-03-01/";
    private static final DateTimeFormatter AMZ_DATE = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'").withZone(ZoneOffset.UTC);

    /** One stored object. */
    private static final class Item {
        Path file;
        String etag;
        long size;
        long lastModified;
        String contentType;
        Map<String, String> metadata = new LinkedHashMap<>();
    }

    private final BackendServer mServer;
    private final Path mRoot;
    /** Objects by bucket, then key (sorted, as S3 lists them). */
    private final Map<String, TreeMap<String, Item>> mBuckets = new LinkedHashMap<>();

    S3(BackendServer server, Path root) {
        mServer = server;
        mRoot = root;
    }

    synchronized Reply call(Request request) {
        String path = request.path.substring(1);
        int slash = path.indexOf('/');
        String bucket = slash < 0 ? path : path.substring(0, slash);
        String key = slash < 0 ? "" : path.substring(slash + 1);
        if (bucket.isEmpty()) return error(400, "InvalidBucketName", "The specified bucket is not valid.", null);
        if (expired(request)) return error(403, "AccessDenied", "Request has expired", key);
        try {
            if (key.isEmpty()) {
                switch (request.method) {
                    // A bucket that was never created lists as empty here, while S3 answers 404
                    // NoSuchBucket.
                    case "GET":
                        return list(bucket, request.query);
                    case "POST":
                        if (request.query.containsKey("delete")) return deleteAll(bucket, request.text(), request.query);
                        break;
                    case "PUT":
                        mBuckets.computeIfAbsent(bucket, b -> new TreeMap<>());
                        return Reply.text(200, "application/xml", "");
                    default:
                        break;
                }
                return error(405, "MethodNotAllowed", "The specified method is not allowed against this resource.", null);
            }
            switch (request.method) {
                case "PUT":
                    // A put or copy into a bucket that was never created makes that bucket through
                    // store here, where S3 answers 404 NoSuchBucket; copying an object onto itself
                    // without REPLACE is accepted too, though S3 rejects that as an illegal copy
                    // request.
                    return request.header("x-amz-copy-source") != null ? copy(request, bucket, key) : put(request, bucket, key);
                case "GET":
                case "HEAD": {
                    // Range and the If-Match, If-None-Match and If-Modified-Since headers are not
                    // read, so a GET always returns the whole object with 200, whereas S3 answers
                    // a Range with 206 and the part asked for and a failed condition with 304 or
                    // 412.
                    Item item = item(bucket, key);
                    if (item == null) return error(404, "NoSuchKey", "The specified key does not exist.", key);
                    Reply reply = new Reply(200, item.contentType, request.method.equals("HEAD") ? new byte[0] : Files.readAllBytes(item.file));
                    reply.header("ETag", "\"" + item.etag + "\"");
                    reply.header("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.ofInstant(Instant.ofEpochMilli(item.lastModified), ZoneOffset.UTC)));
                    reply.header("Accept-Ranges", "bytes");
                    if (request.method.equals("HEAD")) reply.header("Content-Length", String.valueOf(item.size));
                    for (Map.Entry<String, String> meta : item.metadata.entrySet()) reply.header("x-amz-meta-" + meta.getKey(), meta.getValue());
                    return reply;
                }
                case "DELETE":
                    delete(bucket, key);
                    return new Reply(204, "application/xml", new byte[0]);
                // Multipart uploads are not served: their POST on a key ends here with 405, where
                // S3 starts or completes the upload.
                default:
                    return error(405, "MethodNotAllowed", "The specified method is not allowed against this resource.", key);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Reply put(Request request, String bucket, String key) throws IOException {
        byte[] content = request.body;
        String sha = request.header("x-amz-content-sha256");
        String encoding = request.header("Content-Encoding");
        if ((sha != null && sha.startsWith("STREAMING-")) || (encoding != null && encoding.contains("aws-chunked"))) {
            // Chunk signatures are dropped by unchunk without checking, and a Content-MD5 header
            // is never compared with the body, while S3 refuses a mismatch with
            // SignatureDoesNotMatch or BadDigest.
            content = unchunk(content);
        }
        Map<String, String> metadata = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> header : request.exchange.getRequestHeaders().entrySet()) {
            String name = header.getKey().toLowerCase();
            if (name.startsWith("x-amz-meta-")) metadata.put(name.substring("x-amz-meta-".length()), header.getValue().get(0));
        }
        String type = request.header("Content-Type");
        Item item = store(bucket, key, content, type == null ? "binary/octet-stream" : type, metadata);
        return new Reply(200, "application/xml", new byte[0]).header("ETag", "\"" + item.etag + "\"");
    }

    private Reply copy(Request request, String bucket, String key) throws IOException {
        String source = BackendServer.decode(request.header("x-amz-copy-source"));
        if (source.contains("?")) source = source.substring(0, source.indexOf('?'));
        if (source.startsWith("/")) source = source.substring(1);
        int slash = source.indexOf('/');
        Item from = slash < 0 ? null : item(source.substring(0, slash), source.substring(slash + 1));
        if (from == null) return error(404, "NoSuchKey", "The specified key does not exist.", source);
        Map<String, String> metadata = new LinkedHashMap<>(from.metadata);
        String type = from.contentType;
        if ("REPLACE".equals(request.header("x-amz-metadata-directive"))) {
            metadata.clear();
            for (Map.Entry<String, List<String>> header : request.exchange.getRequestHeaders().entrySet()) {
                String name = header.getKey().toLowerCase();
                if (name.startsWith("x-amz-meta-")) metadata.put(name.substring("x-amz-meta-".length()), header.getValue().get(0));
            }
            if (request.header("Content-Type") != null) type = request.header("Content-Type");
        }
        Item item = store(bucket, key, Files.readAllBytes(from.file), type, metadata);
        return Reply.text(200, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CopyObjectResult xmlns=\"" + NS + "\"><LastModified>"
                + Instant.ofEpochMilli(item.lastModified) + "</LastModified><ETag>&quot;" + item.etag + "&quot;</ETag></CopyObjectResult>");
    }

    /** POST ?delete: the keys of the &lt;Delete&gt; document. */
    private Reply deleteAll(String bucket, String document, Map<String, String> query) {
        boolean quiet = document.contains("<Quiet>true</Quiet>");
        StringBuilder result = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><DeleteResult xmlns=\"" + NS + "\">");
        Matcher keys = Pattern.compile("<Key>(.*?)</Key>", Pattern.DOTALL).matcher(document);
        while (keys.find()) {
            String key = keys.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
            delete(bucket, key);
            if (!quiet) result.append("<Deleted><Key>").append(xml(key)).append("</Key></Deleted>");
        }
        return Reply.text(200, "application/xml", result.append("</DeleteResult>").toString());
    }

    /** GET on a bucket: ListObjects, or ListObjectsV2 with list-type=2 (prefix, marker / start-after, max-keys). */
    private Reply list(String bucket, Map<String, String> query) {
        boolean v2 = "2".equals(query.get("list-type"));
        boolean urlEncoded = "url".equals(query.get("encoding-type"));
        String prefix = query.getOrDefault("prefix", "");
        String after = v2 ? query.getOrDefault("continuation-token", query.getOrDefault("start-after", "")) : query.getOrDefault("marker", "");
        // max-keys is used as given, while S3 returns at most 1000 keys whatever larger value is
        // asked; delimiter is not read either, so no CommonPrefixes are formed.
        int maxKeys = query.containsKey("max-keys") ? Integer.parseInt(query.get("max-keys")) : 1000;
        List<String> keys = new ArrayList<>();
        boolean truncated = false;
        for (String key : mBuckets.getOrDefault(bucket, new TreeMap<>()).keySet()) {
            if (!key.startsWith(prefix) || key.compareTo(after) <= 0) continue;
            if (keys.size() == maxKeys) {
                truncated = true;
                break;
            }
            keys.add(key);
        }
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ListBucketResult xmlns=\"" + NS + "\">");
        out.append("<Name>").append(xml(bucket)).append("</Name><Prefix>").append(xml(encode(prefix, urlEncoded))).append("</Prefix>");
        if (v2) {
            out.append("<KeyCount>").append(keys.size()).append("</KeyCount>");
            if (query.containsKey("start-after")) out.append("<StartAfter>").append(xml(encode(query.get("start-after"), urlEncoded))).append("</StartAfter>");
            if (query.containsKey("continuation-token")) out.append("<ContinuationToken>").append(xml(query.get("continuation-token"))).append("</ContinuationToken>");
            // The continuation token is the plain last key returned, where S3 hands out an opaque
            // token.
            if (truncated) out.append("<NextContinuationToken>").append(xml(keys.get(keys.size() - 1))).append("</NextContinuationToken>");
        } else {
            out.append("<Marker>").append(xml(encode(after, urlEncoded))).append("</Marker>");
            if (truncated) out.append("<NextMarker>").append(xml(encode(keys.get(keys.size() - 1), urlEncoded))).append("</NextMarker>");
        }
        out.append("<MaxKeys>").append(maxKeys).append("</MaxKeys>");
        if (urlEncoded) out.append("<EncodingType>url</EncodingType>");
        out.append("<IsTruncated>").append(truncated).append("</IsTruncated>");
        for (String key : keys) {
            Item item = mBuckets.get(bucket).get(key);
            out.append("<Contents><Key>").append(xml(encode(key, urlEncoded))).append("</Key><LastModified>").append(Instant.ofEpochMilli(item.lastModified))
                    .append("</LastModified><ETag>&quot;").append(item.etag).append("&quot;</ETag><Size>").append(item.size)
                    .append("</Size><StorageClass>STANDARD</StorageClass></Contents>");
        }
        return Reply.text(200, "application/xml", out.append("</ListBucketResult>").toString());
    }

    private Item store(String bucket, String key, byte[] content, String contentType, Map<String, String> metadata) throws IOException {
        Item item = new Item();
        item.file = mRoot.resolve(UUID.randomUUID().toString());
        Files.write(item.file, content);
        item.etag = Cognito.hex(md5(content));
        item.size = content.length;
        item.lastModified = System.currentTimeMillis();
        item.contentType = contentType;
        item.metadata = metadata;
        delete(bucket, key);
        mBuckets.computeIfAbsent(bucket, b -> new TreeMap<>()).put(key, item);
        return item;
    }

    /** Stores an object as a put does (the delivery service's messages). */
    synchronized void put(String bucket, String key, byte[] content, Map<String, String> metadata) throws IOException {
        store(bucket, key, content, "binary/octet-stream", metadata);
    }

    private Item item(String bucket, String key) {
        TreeMap<String, Item> objects = mBuckets.get(bucket);
        return objects == null ? null : objects.get(key);
    }

    private void delete(String bucket, String key) {
        Item item = mBuckets.containsKey(bucket) ? mBuckets.get(bucket).remove(key) : null;
        if (item != null) item.file.toFile().delete();
    }

    synchronized boolean exists(String bucket, String key) {
        return bucket != null && key != null && item(bucket, key) != null;
    }

    /** A link that reads the object without credentials until it expires. */
    String presign(String bucket, String key, long seconds) {
        StringBuilder path = new StringBuilder();
        for (String segment : key.split("/", -1)) {
            if (path.length() > 0) path.append('/');
            path.append(URLEncoder.encode(segment, StandardCharsets.UTF_8).replace("+", "%20"));
        }
        // The signature is a SHA-256 of bucket, key and lifetime rather than a SigV4 HMAC, and
        // call never checks it, only X-Amz-Date plus X-Amz-Expires, so a request without these
        // queries is served too; S3 verifies the signature and refuses unsigned reads of a private
        // object.
        return mServer.url() + "/" + bucket + "/" + path + "?X-Amz-Algorithm=AWS4-HMAC-SHA256&X-Amz-Date="
                + AMZ_DATE.format(Instant.now()) + "&X-Amz-Expires=" + seconds + "&X-Amz-SignedHeaders=host&X-Amz-Signature="
                + Cognito.hex(Cognito.sha256((bucket + "/" + key + seconds).getBytes(StandardCharsets.UTF_8)));
    }

    private static boolean expired(Request request) {
        String date = request.query.get("X-Amz-Date");
        String expires = request.query.get("X-Amz-Expires");
        if (date == null || expires == null) return false;
        Instant signed = ZonedDateTime.parse(date, AMZ_DATE).toInstant();
        return signed.plusSeconds(Long.parseLong(expires)).isBefore(Instant.now());
    }

    /** Decodes an aws-chunked body: "size;chunk-signature=…\r\n" data "\r\n" … until size 0. */
    private static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int position = 0;
        while (position < body.length) {
            int lineEnd = position;
            while (lineEnd + 1 < body.length && !(body[lineEnd] == '\r' && body[lineEnd + 1] == '\n')) lineEnd++;
            String header = new String(body, position, lineEnd - position, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) break;
            out.write(body, lineEnd + 2, size);
            position = lineEnd + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static String encode(String text, boolean urlEncoded) {
        return urlEncoded ? URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20") : text;
    }

    private static byte[] md5(byte[] content) {
        try {
            return java.security.MessageDigest.getInstance("MD5").digest(content);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Reply error(int status, String code, String message, String key) {
        BackendServer.log("S3 refused: " + code + " " + (key == null ? "" : key));
        return Reply.text(status, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>"
                + xml(message) + "</Message>" + (key == null ? "" : "<Key>" + xml(key) + "</Key>") + "<RequestId>" + UUID.randomUUID()
                + "</RequestId></Error>");
    }

    /** Removes the temporary folder. */
    synchronized void delete() {
        try (Stream<Path> files = Files.walk(mRoot)) {
            files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
