/* Stand-in for the APM collector (ApmReport's host, not served here). A small working HTTPS server on
   the loopback: it takes the log files the app uploads (POST /huatuo/v1/app/collect, multipart with one
   part "file", headers VTrace-Only-Key and User-Agent "<app>/<version>(Android;<release>)"), checks that
   the file holds APM records (JSON objects, each with a type, an event and a timestamp, one after the
   other), keeps them and answers {"code":0}; any other upload gets 400 with its reason. The host reaches
   it through the JVM hosts file (-Djdk.net.hosts.file, see pom.xml), which maps it to ADDRESS; its TLS
   key is the stand-ins' key store src/test/tls.p12, which surefire also makes the JVM's trust store. */
package com.example.apm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonStreamParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public final class ApmServer {
    /** Where the hosts file sends the collector's host (see src/test/hosts). */
    public static final String ADDRESS = System.getProperty("apm.server.address", "127.0.0.7");
    public static final String HOST = "apm-report.example";
    private static final Pattern USER_AGENT = Pattern.compile("[^/]+/[^(]*\\(Android;[^)]*\\)");

    private static boolean started;
    /** Each record taken, with the upload's trace key and user agent. */
    private final JsonArray records = new JsonArray();

    public static synchronized void start() {
        if (started) return;
        try {
            SSLContext ssl = com.example.preload.PreloadServer.tlsContext(); // the stand-ins' TLS key
            HttpsServer https;
            try {
                https = HttpsServer.create(new InetSocketAddress(ADDRESS, 443), 0);
            } catch (BindException e) {
                log("already listening on " + ADDRESS + ":443");  // another class loader's copy
                started = true;
                return;
            }
            ApmServer s = new ApmServer();
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", s::handle);
            https.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "apm-server");
                t.setDaemon(true);
                return t;
            }));
            https.start();
            log("listening on https://" + ADDRESS + ":443 (" + HOST + " through the JVM hosts file)");
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("apm server: " + e, e);
        }
    }

    /** The records taken so far, oldest first (through HTTPS, so any class loader's copy reaches the running one). */
    public static JsonArray records() {
        try {
            HttpsURLConnection c = (HttpsURLConnection) new URL("https://" + HOST + "/__admin/records").openConnection();
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
            }
        } catch (IOException e) {
            throw new IllegalStateException("apm server: " + e, e);
        }
    }

    static void log(String line) {
        System.out.println("[apm-server] " + line);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/__admin/records")) {
            synchronized (records) {
                send(ex, 200, records.toString());
            }
        } else if (path.equals("/huatuo/v1/app/collect") && ex.getRequestMethod().equals("POST")) {
            String error = collect(ex);
            log("upload -> " + (error == null ? "taken" : error));
            JsonObject r = new JsonObject();
            r.addProperty("code", error == null ? 0 : 400);
            r.addProperty("msg", error == null ? "ok" : error);
            send(ex, error == null ? 200 : 400, r.toString());
        } else {
            send(ex, 404, "");
        }
    }

    /** Takes the upload's records; the reason it is refused, or null. */
    private String collect(HttpExchange ex) throws IOException {
        String key = ex.getRequestHeaders().getFirst("VTrace-Only-Key");
        String agent = ex.getRequestHeaders().getFirst("User-Agent");
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (key == null || key.isEmpty()) return "no VTrace-Only-Key";
        if (agent == null || !USER_AGENT.matcher(agent).matches()) return "bad User-Agent " + agent;
        Matcher b = type == null ? null : Pattern.compile("multipart/form-data; *boundary=(\\S+)").matcher(type);
        if (b == null || !b.find()) return "not multipart";
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String[] parts = body.split("--" + Pattern.quote(b.group(1)));
        // a preamble, the parts, then "--" after the last boundary
        if (parts.length != 3 || !parts[2].startsWith("--")) return "one part expected";
        int end = parts[1].indexOf("\r\n\r\n");
        if (end < 0 || !parts[1].substring(0, end).matches("(?is).*content-disposition: *form-data; *name=\"file\"; *filename=\"[^\"]+\".*")) {
            return "no file part";
        }
        String file = new String(parts[1].substring(end + 4, parts[1].length() - 2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        JsonArray taken = new JsonArray();
        try {
            for (JsonStreamParser p = new JsonStreamParser(file); p.hasNext(); ) {
                JsonElement e = p.next();
                if (!e.isJsonObject()) return "a record is not an object";
                JsonObject o = e.getAsJsonObject();
                for (String f : new String[]{"type", "event", "timestamp"}) if (!o.has(f)) return "a record has no " + f;
                o.addProperty("@key", key);
                o.addProperty("@agent", agent);
                taken.add(o);
            }
        } catch (RuntimeException e) {
            return "not JSON records: " + e.getMessage();
        }
        if (taken.isEmpty()) return "no records";
        synchronized (records) {
            records.addAll(taken);
        }
        return null;
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
