/* Stand-in for the offline-package platform (PreloadApi's host, not served here). A small working
   HTTPS server on the loopback: it keeps the URL whitelist and the packages given to it (per project:
   version, the origin URL its pages live under, and its files), answers the whitelist request, checks
   the signature of a package request and answers with the newest package's platform data (version,
   zip URL, md5), and serves that zip, built from the files it holds plus a project.json that maps each
   origin URL to its file (ranged requests answered with 206). The host reaches it through the JVM hosts
   file (-Djdk.net.hosts.file, see pom.xml), which maps it to ADDRESS; its TLS key is the stand-ins' key
   store src/test/tls.p12, which surefire also makes the JVM's trust store (javax.net.ssl.trustStore). */
package com.example.preload;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PreloadServer {
    /** Where the hosts file sends the platform host (see src/test/hosts). */
    public static final String ADDRESS = System.getProperty("preload.server.address", "127.0.0.5");
    public static final String HOST = "mobile.preload-service.example";
    private static final String GW = "/rest/gw/offline-admin/api/preload/h5/static/";

    static final class Package {
        String version, md5;
        byte[] zip;
    }

    private static PreloadServer instance;
    private final List<String> whiteList = new ArrayList<>();
    private final Map<String, Package> packages = new ConcurrentHashMap<>();

    public static synchronized void start() {
        if (instance != null) return;
        try {
            SSLContext ssl = tlsContext();
            PreloadServer s = new PreloadServer();
            HttpsServer https;
            try {
                https = HttpsServer.create(new InetSocketAddress(ADDRESS, 443), 0);
            } catch (BindException e) {
                // already running in this JVM (another class loader's copy)
                log("already listening on " + ADDRESS + ":443");
                instance = s;
                return;
            }
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", s::handle);
            https.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "preload-server");
                t.setDaemon(true);
                return t;
            }));
            https.start();
            log("listening on https://" + ADDRESS + ":443 (" + HOST + " through the JVM hosts file)");
            instance = s;
        } catch (Exception e) {
            throw new IllegalStateException("preload server: " + e, e);
        }
    }

    /**
     * The stand-ins' TLS key (src/test/tls.p12), which the tests' JVM also trusts (see pom.xml), as a server context.
     */
    public static SSLContext tlsContext() throws Exception {
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        initTls(ssl);
        return ssl;
    }

    /**
     * The JDK's TLS classes set their curves up once per JVM, through the first security provider;
     * Conscrypt (which Robolectric installs first) cannot describe some of them, so that happens here
     * with the JDK's own providers.
     */
    private static void initTls(SSLContext ssl) {
        Provider[] providers = Security.getProviders();
        for (Provider p : providers) {
            if (p.getClass().getName().startsWith("org.conscrypt")) Security.removeProvider(p.getName());
        }
        try {
            ssl.createSSLEngine();
        } finally {
            for (int i = 0; i < providers.length; i++) {
                if (Security.getProvider(providers[i].getName()) == null) Security.insertProviderAt(providers[i], i + 1);
            }
        }
    }

    static void log(String line) {
        System.out.println("[preload-server] " + line);
    }

    // ---- for testers (through HTTPS, so any class loader's copy reaches the running one) ----

    /** Replaces the whitelist: the URL patterns (regular expressions) pages may be served locally for. */
    public static void setWhiteList(String... patterns) {
        admin("whitelist", Map.of("patterns", String.join("\n", patterns)));
    }

    /** Publishes a package: files (path -> content) served for the pages under originBase. */
    public static void addPackage(String projectId, String version, String originBase, Map<String, String> files) {
        Map<String, String> form = new LinkedHashMap<>(files);
        form.put("@projectId", projectId);
        form.put("@version", version);
        form.put("@origin", originBase);
        admin("package", form);
    }

    private static void admin(String what, Map<String, String> form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://" + HOST + "/__admin/" + what).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(formEncode(form).getBytes(StandardCharsets.UTF_8));
            if (c.getResponseCode() != 200) throw new IllegalStateException("preload server: " + c.getResponseCode());
            c.getInputStream().close();
        } catch (IOException e) {
            throw new IllegalStateException("preload server: " + e, e);
        }
    }

    private static String formEncode(Map<String, String> form) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> m = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return m;
        for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/__admin/")) {
                Map<String, String> form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                if (path.endsWith("/whitelist")) {
                    synchronized (whiteList) {
                        whiteList.clear();
                        for (String p : form.get("patterns").split("\n")) if (!p.isEmpty()) whiteList.add(p);
                    }
                } else {
                    publish(form);
                }
                send(ex, 200, "ok".getBytes(StandardCharsets.UTF_8), "text/plain");
            } else if (path.equals(GW + "config")) {
                JsonObject r = new JsonObject();
                r.addProperty("code", 0);
                synchronized (whiteList) {
                    r.add("data", new Gson().toJsonTree(whiteList));
                }
                json(ex, r);
            } else if (path.equals(GW + "source")) {
                json(ex, source(parse(ex.getRequestURI().getRawQuery())));
            } else if (path.startsWith("/files/")) {
                zip(ex, path.substring("/files/".length()));
            } else {
                send(ex, 404, new byte[0], "text/plain");
            }
        } catch (RuntimeException e) {
            log("error: " + e);
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    /** The platform data of a project's newest package, for a request signed over its sorted query. */
    private JsonObject source(Map<String, String> q) {
        JsonObject r = new JsonObject();
        String sign = q.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(q).entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        Package p = packages.get(String.valueOf(q.get("projectId")));
        if (sign == null || !sign.equalsIgnoreCase(md5(sb.toString().getBytes(StandardCharsets.UTF_8)))) {
            r.addProperty("code", 401);
            r.addProperty("data", "");
            r.addProperty("msg", "bad sign");
            log("bad sign: " + sb);
        } else if (p == null) {
            r.addProperty("code", 404);
            r.addProperty("data", "");
            r.addProperty("msg", "no package for project " + q.get("projectId"));
        } else {
            JsonObject d = new JsonObject();
            d.addProperty("projectId", q.get("projectId"));
            d.addProperty("version", p.version);
            d.addProperty("md5", p.md5);
            d.addProperty("full_zip_url", "https://" + HOST + "/files/" + q.get("projectId") + "/" + p.version + ".zip");
            r.addProperty("code", 0);
            r.add("data", d);
        }
        return r;
    }

    private void publish(Map<String, String> form) throws IOException {
        String projectId = form.remove("@projectId"), origin = form.remove("@origin");
        Package p = new Package();
        p.version = form.remove("@version");
        JsonObject resources = new JsonObject();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, String> f : form.entrySet()) {
                zip.putNextEntry(new ZipEntry(f.getKey()));
                zip.write(f.getValue().getBytes(StandardCharsets.UTF_8));
                resources.addProperty(origin + f.getKey(), "/" + f.getKey());
            }
            JsonObject project = new JsonObject();
            project.addProperty("projectId", projectId);
            project.add("resources", resources);
            zip.putNextEntry(new ZipEntry("project.json"));
            zip.write(project.toString().getBytes(StandardCharsets.UTF_8));
        }
        p.zip = bytes.toByteArray();
        p.md5 = md5(p.zip);
        packages.put(projectId, p);
        log("package " + projectId + " " + p.version + ": " + form.size() + " files, md5 " + p.md5);
    }

    private void zip(HttpExchange ex, String name) throws IOException {
        int slash = name.indexOf('/');
        Package p = slash < 0 ? null : packages.get(name.substring(0, slash));
        if (p == null || !name.substring(slash + 1).equals(p.version + ".zip")) {
            send(ex, 404, new byte[0], "text/plain");
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-")) {
            int from = Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), p.zip.length);
            ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (p.zip.length - 1) + "/" + p.zip.length);
            byte[] part = new byte[p.zip.length - from];
            System.arraycopy(p.zip, from, part, 0, part.length);
            send(ex, 206, part, "application/zip");
        } else {
            send(ex, 200, p.zip, "application/zip");
        }
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void json(HttpExchange ex, JsonObject body) throws IOException {
        send(ex, 200, body.toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
