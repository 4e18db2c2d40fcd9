/* Stand-in for the object-storage service the upload kits write to (Aliyun OSS, not reachable here): a
   small working server on the loopback. It hands out temporary (STS) credentials for a bucket, as the
   app's server would (issueToken), takes PUT uploads signed with them (the OSS header signature:
   HMAC-SHA1 over verb, Content-MD5, Content-Type, Date, the x-oss-* headers and /bucket/key, with the
   credentials' security token), in the bucket of the credentials, keeps the objects in memory and answers an unknown key, a wrong
   token or a wrong signature with OSS's XML error (403). It also takes Qiniu (KODO) form uploads: a
   multipart POST of token, key and file, where the token is Qiniu's upload token (access key, the
   URL-safe Base64 HMAC-SHA1 of the encoded put policy under the secret key, the encoded policy
   {scope: bucket or bucket:key, deadline}, issued by issueQiniuToken), answered {hash, key} or
   {error} (401 for a bad token). The endpoint hosts reach it through the JVM hosts file
   (src/test/hosts), which maps them to ADDRESS; port 80 because the endpoints name none. */
package com.example.storage;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ObjectStorageServer {
    public static final String ADDRESS = System.getProperty("storage.server.address", "127.0.0.6");
    public static final int PORT = Integer.getInteger("storage.server.port", 80);

    private static final class Credentials {
        String secret, securityToken, bucket;
    }

    private static ObjectStorageServer instance;
    private final Map<String, Credentials> credentials = new ConcurrentHashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>(); // bucket/key
    private final String qiniuAccessKey = "AK" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    private final String qiniuSecretKey = UUID.randomUUID().toString().replace("-", "");

    public static synchronized void start() {
        if (instance != null) return;
        ObjectStorageServer s = new ObjectStorageServer();
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(ADDRESS, PORT), 0);
            http.createContext("/", s::handle);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "storage-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            log("listening on http://" + ADDRESS + ":" + PORT);
        } catch (BindException e) {
            log("already listening on " + ADDRESS + ":" + PORT);
        } catch (IOException e) {
            throw new IllegalStateException("storage server: " + e, e);
        }
        instance = s;
    }

    static void log(String line) {
        System.out.println("[storage-server] " + line);
    }

    // ---- for testers (through HTTP, so any class loader's copy reaches the running one) ----

    /** New STS credentials for the bucket, as the OSS token JSON the app gets from its server. */
    public static String issueToken(String bucket) {
        return admin("sts?bucket=" + bucket);
    }

    /** A Qiniu upload token for the bucket, valid for an hour, as the app's server would sign it. */
    public static String issueQiniuToken(String bucket) {
        return admin("kodo?bucket=" + bucket);
    }

    /** The stored object as text, null if none. */
    public static String object(String bucket, String key) {
        return admin("object?bucket=" + bucket + "&key=" + key);
    }

    private static String admin(String q) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + ADDRESS + ":" + PORT + "/__admin/" + q)
                    .openConnection(java.net.Proxy.NO_PROXY);
            try (InputStream in = c.getInputStream()) {
                String s = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                return s.isEmpty() ? null : s;
            }
        } catch (IOException e) {
            throw new IllegalStateException("storage server admin " + q + ": " + e, e);
        }
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws IOException {
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (path.startsWith("/__admin/")) {
            Map<String, String> q = new TreeMap<>();
            for (String pair : ex.getRequestURI().getQuery().split("&")) {
                q.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            send(ex, 200, admin(path.substring(9), q), "text/plain");
            return;
        }
        String type = header(ex, "Content-Type");
        if ("POST".equals(ex.getRequestMethod()) && type.startsWith("multipart/form-data")) {
            qiniuForm(ex, type.substring(type.indexOf("boundary=") + 9), body);
            return;
        }
        if (!"PUT".equals(ex.getRequestMethod())) {
            error(ex, 405, "MethodNotAllowed", "only PUT uploads are taken");
            return;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Credentials c = auth == null || !auth.startsWith("OSS ") || auth.indexOf(':') < 0 ? null
                : credentials.get(auth.substring(4, auth.lastIndexOf(':')));
        if (c == null) {
            error(ex, 403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
            return;
        }
        if (!c.securityToken.equals(ex.getRequestHeaders().getFirst("x-oss-security-token"))) {
            error(ex, 403, "InvalidSecurityToken", "The security token you provided is invalid.");
            return;
        }
        // virtual-hosted (Host: bucket.endpoint, path /key) or path style (Host: endpoint, path /bucket/key)
        String host = header(ex, "Host");
        String key = host.startsWith(c.bucket + ".") ? path.substring(1)
                : path.startsWith("/" + c.bucket + "/") ? path.substring(c.bucket.length() + 2) : null;
        if (key == null || key.isEmpty()) {
            error(ex, 403, "AccessDenied", "The bucket you access does not belong to you.");
            return;
        }
        StringBuilder toSign = new StringBuilder("PUT\n")
                .append(header(ex, "Content-MD5")).append('\n')
                .append(header(ex, "Content-Type")).append('\n')
                .append(header(ex, "Date")).append('\n');
        TreeMap<String, String> oss = new TreeMap<>();
        ex.getRequestHeaders().forEach((k, v) -> {
            if (k.toLowerCase().startsWith("x-oss-")) oss.put(k.toLowerCase(), v.get(0).trim());
        });
        oss.forEach((k, v) -> toSign.append(k).append(':').append(v).append('\n'));
        toSign.append('/').append(c.bucket).append('/').append(key);
        if (!auth.substring(auth.lastIndexOf(':') + 1).equals(hmacSha1(c.secret, toSign.toString()))) {
            error(ex, 403, "SignatureDoesNotMatch", "The request signature we calculated does not match the signature you provided.");
            return;
        }
        objects.put(c.bucket + "/" + key, body);
        log("PUT /" + c.bucket + "/" + key + " (" + body.length + " bytes)");
        ex.getResponseHeaders().add("ETag", "\"" + md5Hex(body) + "\"");
        ex.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
        send(ex, 200, "", "text/plain");
    }

    private String admin(String what, Map<String, String> q) {
        switch (what) {
            case "sts": {
                Credentials c = new Credentials();
                String id = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                c.secret = UUID.randomUUID().toString().replace("-", "");
                c.securityToken = UUID.randomUUID().toString();
                c.bucket = q.get("bucket");
                credentials.put(id, c);
                return "{\"accessKeyId\":\"" + id + "\",\"accessKeySecret\":\"" + c.secret
                        + "\",\"securityToken\":\"" + c.securityToken + "\"}";
            }
            case "kodo": {
                String policy = b64("{\"scope\":\"" + q.get("bucket") + "\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}");
                return qiniuAccessKey + ":" + b64(hmac(qiniuSecretKey, policy)) + ":" + policy;
            }
            case "object": {
                byte[] b = objects.get(q.get("bucket") + "/" + q.get("key"));
                return b == null ? "" : new String(b, StandardCharsets.UTF_8);
            }
            default:
                return "";
        }
    }

    // Qiniu form upload: the parts of the multipart body, the token checked against its policy
    private void qiniuForm(HttpExchange ex, String boundary, byte[] body) throws IOException {
        Map<String, byte[]> parts = new TreeMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n"), name = part.indexOf("name=\"");
            if (headEnd < 0 || name < 0 || name > headEnd) continue;
            String value = part.substring(headEnd + 4, part.length() - 2); // less the CRLF before the next boundary
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), value.getBytes(StandardCharsets.ISO_8859_1));
        }
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : null;
        String[] t = token.split(":");
        String scope = null;
        if (t.length == 3 && t[0].equals(qiniuAccessKey) && t[1].equals(b64(hmac(qiniuSecretKey, t[2])))) {
            String policy = new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8);
            long deadline = Long.parseLong(policy.replaceAll(".*\"deadline\":(\\d+).*", "$1"));
            if (deadline > System.currentTimeMillis() / 1000) scope = policy.replaceAll(".*\"scope\":\"([^\"]*)\".*", "$1");
        }
        String bucket = scope == null ? null : scope.contains(":") ? scope.substring(0, scope.indexOf(':')) : scope;
        int status;
        String reply;
        if (bucket == null) {
            status = 401;
            reply = "{\"error\":\"bad token\"}";
        } else if (key == null || (scope.contains(":") && !scope.equals(bucket + ":" + key)) || !parts.containsKey("file")) {
            status = 403;
            reply = "{\"error\":\"key doesn't match with scope\"}";
        } else {
            objects.put(bucket + "/" + key, parts.get("file"));
            status = 200;
            reply = "{\"hash\":\"" + md5Hex(parts.get("file")) + "\",\"key\":\"" + key + "\"}";
        }
        log("POST (qiniu form) " + bucket + "/" + key + " -> " + status);
        send(ex, status, reply, "application/json");
    }

    private static String b64(String text) {
        return b64(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    private static byte[] hmac(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    private static String hmacSha1(String secret, String text) {
        return Base64.getEncoder().encodeToString(hmac(secret, text));
    }

    private static String md5Hex(byte[] b) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status + " " + code);
        send(ex, status, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>"
                + message + "</Message><RequestId>" + UUID.randomUUID() + "</RequestId><HostId>"
                + header(ex, "Host") + "</HostId></Error>", "application/xml");
    }

    private static void send(HttpExchange ex, int status, String text, String type) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
