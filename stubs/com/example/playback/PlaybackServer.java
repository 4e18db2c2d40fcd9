/* Stand-in for the servers the open-class replay calls (not served here): the parent app's
   enter-classroom API (HostConfig's "stage" host) and the classroom service that answers the vps
   (media-info) URL and serves the replay's media and courseware. A small working server on the
   loopback: it keeps the published open classes (id, title, teacher, length, chat log), checks the
   request's Authorization ("parent <deviceId> <userId>"), answers the enter-classroom codes the app
   branches on (2001 not signed in, 2051 no such class, 2052 not yet replayable), builds each class's
   vps URL and media info, and serves the media with its length in X-Content-Duration, which the
   video engine stand-in reads. Over https (port 443, key in src/test/tls.p12, which the
   tests' JVM also trusts) it takes the quality uploads (heartbeats and events): each record needs a
   trace id and an event, and a session's heartbeats must come in sequence (1, 2, ...); it keeps
   them per topic. The hosts reach it through the JVM hosts file (src/test/hosts). */
package com.example.playback;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PlaybackServer {
    /** Where the hosts file sends the playback hosts (see src/test/hosts). */
    public static final String ADDRESS = System.getProperty("playback.server.address", "127.0.0.4");
    public static final int PORT = Integer.getInteger("playback.server.port", 80);
    static final String SERVICE = "http://classroom-service.example";

    /** A published open class. */
    public static final class OpenClass {
        public final long id;
        public final String title, teacherName, teacherAvatar;
        public final int lengthSeconds, special;
        public final long scheduledAt;
        public final List<String[]> chats = new ArrayList<>(); // {offset ms, role, name, text}

        OpenClass(long id, String title, String teacherName, String teacherAvatar, int lengthSeconds, int special, long scheduledAt) {
            this.id = id;
            this.title = title;
            this.teacherName = teacherName;
            this.teacherAvatar = teacherAvatar;
            this.lengthSeconds = lengthSeconds;
            this.special = special;
            this.scheduledAt = scheduledAt;
        }

        public OpenClass chat(long offsetMs, String role, String name, String text) {
            chats.add(new String[]{String.valueOf(offsetMs), role, name, text});
            return this;
        }
    }

    private static PlaybackServer instance;
    private final Map<Long, OpenClass> classes = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> uploads = new ConcurrentHashMap<>();
    private final Map<String, Integer> lastSeq = new ConcurrentHashMap<>();
    private HttpServer http;
    private HttpsServer https;

    public static synchronized PlaybackServer start() {
        if (instance != null) return instance;
        PlaybackServer s = new PlaybackServer();
        long past = (System.currentTimeMillis() / 86_400_000L - 1) * 86_400_000L; // yesterday 00:00 UTC, the same at each start of a day
        s.publish(1, "Animals of the sea", "Ms. Lee", "", 1800, 1, past).chat(65_000, "TEACHER", "Ms. Lee", "Hello everyone!")
                .chat(70_000, "STUDENT", "Tom", "Hi teacher");
        s.publish(2, "Colours and shapes", "Mr. Brown", "", 1200, 0, past);
        s.publish(3, "Next week's class", "Ms. Lee", "", 1500, 0, System.currentTimeMillis() + 7 * 86_400_000L);
        try {
            s.http = HttpServer.create(new InetSocketAddress(ADDRESS, PORT), 0);
        } catch (BindException e) {
            log("already listening on " + ADDRESS + ":" + PORT);
            instance = s;
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("playback server: " + e, e);
        }
        s.http.createContext("/", s::handle);
        s.http.start();
        String keys = System.getProperty("javax.net.ssl.trustStore");
        if (keys != null) {
            try (InputStream in = new FileInputStream(keys)) {
                char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
                KeyStore store = KeyStore.getInstance("PKCS12");
                store.load(in, pass);
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(store, pass);
                SSLContext tls = SSLContext.getInstance("TLS");
                tls.init(kmf.getKeyManagers(), null, null);
                s.https = HttpsServer.create(new InetSocketAddress(ADDRESS, 443), 0);
                s.https.setHttpsConfigurator(new HttpsConfigurator(tls));
                s.https.createContext("/topics/", s::upload);
                s.https.start();
            } catch (Exception e) {
                throw new IllegalStateException("playback server (https): " + e, e);
            }
        }
        log("listening on " + ADDRESS + ":" + PORT);
        instance = s;
        return s;
    }

    public OpenClass publish(long id, String title, String teacher, String avatar, int lengthSeconds, int special, long scheduledAt) {
        OpenClass c = new OpenClass(id, title, teacher, avatar, lengthSeconds, special, scheduledAt);
        classes.put(id, c);
        return c;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
        String[] parts = path.split("/");
        try {
            if (path.equals("/gw/parent-dino/api/app/classroom/getEnterClassroomNecessaryInfo")) {
                json(ex, enterClassroom(query.get("onlineClassId"), ex.getRequestHeaders().getFirst("Authorization")));
            } else if (parts.length == 3 && parts[1].equals("vps")) {
                json(ex, mediaInfo(find(parts[2])));
            } else if (parts.length == 4 && parts[1].equals("media") && find(parts[2]) != null) {
                ex.getResponseHeaders().add("X-Content-Duration", String.valueOf(find(parts[2]).lengthSeconds));
                ex.getResponseHeaders().add("Content-Type", "video/mp4");
                // The media answer has no body, only the class length in X-Content-Duration and a
                // video content type, whereas the classroom service this imitates serves the
                // replay's media itself.
                send(ex, 200, new byte[0]);
            } else if (parts.length == 3 && parts[1].equals("course") && find(parts[2]) != null) {
                ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
                send(ex, 200, ("<html><body>" + find(parts[2]).title + "</body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, new byte[0]);
            }
        } catch (RuntimeException e) {
            log(path + " failed: " + e);
            send(ex, 500, new byte[0]);
        }
    }

    /** The records taken on a topic ("raw_playback_heartbeat", "raw_playback_event"), oldest first. */
    public List<JsonObject> records(String topic) {
        return uploads.getOrDefault(topic, new ArrayList<>());
    }

    private void upload(HttpExchange ex) throws IOException {
        String topic = ex.getRequestURI().getPath().substring("/topics/".length());
        JsonObject reply = new JsonObject();
        int status = 200;
        try (InputStream in = ex.getRequestBody()) {
            JsonArray records = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("records");
            List<JsonObject> taken = new ArrayList<>();
            for (JsonElement r : records) {
                JsonObject value = r.getAsJsonObject().getAsJsonObject("value");
                String trace = value.has("trace_id") ? value.get("trace_id").getAsString() : "";
                if (trace.isEmpty() || !value.has("event")) throw new IllegalArgumentException("record without trace_id or event");
                if (topic.equals("raw_playback_heartbeat")) {
                    int seq = Integer.parseInt(value.get("seq").getAsString());
                    if (seq != lastSeq.getOrDefault(trace, 0) + 1) throw new IllegalArgumentException("heartbeat " + seq + " out of sequence");
                    lastSeq.put(trace, seq);
                }
                taken.add(value);
            }
            uploads.computeIfAbsent(topic, t -> new java.util.concurrent.CopyOnWriteArrayList<>()).addAll(taken);
            reply.addProperty("code", 0);
        } catch (RuntimeException e) {
            status = 400;
            reply.addProperty("code", 400);
            reply.addProperty("msg", String.valueOf(e.getMessage()));
        }
        log("upload " + topic + " -> " + reply);
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        send(ex, status, body);
    }

    JsonObject enterClassroom(String onlineClassId, String authorization) {
        JsonObject rep = new JsonObject();
        String[] auth = authorization == null ? new String[0] : authorization.trim().split(" ");
        OpenClass c = find(onlineClassId);
        if (auth.length != 3 || !auth[0].equals("parent") || auth[1].isEmpty() || auth[2].equals("null")) {
            rep.addProperty("code", 2001);
            rep.addProperty("msg", "Please sign in again");
        } else if (c == null) {
            rep.addProperty("code", 2051);
            rep.addProperty("msg", "This class does not exist");
        } else if (c.scheduledAt + c.lengthSeconds * 1000L > System.currentTimeMillis()) {
            rep.addProperty("code", 2052);
            rep.addProperty("msg", "The replay is not ready yet");
        } else {
            JsonObject data = new JsonObject();
            data.addProperty("onlineClassId", c.id);
            data.addProperty("lessonTitle", c.title);
            data.addProperty("isSpecial", c.special);
            data.addProperty("teacherName", c.teacherName);
            data.addProperty("teacherAvatar", c.teacherAvatar);
            data.addProperty("scheduledDateTime", c.scheduledAt);
            data.addProperty("classroom", "openclass-" + c.id);
            data.addProperty("url", SERVICE + "/vps/" + c.id);
            rep.addProperty("code", 0);
            rep.addProperty("msg", "ok");
            rep.add("data", data);
        }
        log("enter class " + onlineClassId + " (" + authorization + ") -> " + rep.get("code"));
        return rep;
    }

    JsonObject mediaInfo(OpenClass c) {
        JsonObject resp = new JsonObject();
        if (c == null) {
            resp.addProperty("code", 404);
            return resp;
        }
        JsonObject info = new JsonObject();
        info.addProperty("classroom", "openclass-" + c.id);
        info.addProperty("courseUrl", SERVICE + "/course/" + c.id + "?lesson=" + c.id);
        JsonArray media = new JsonArray();
        JsonObject teacher = new JsonObject();
        teacher.addProperty("uid", "t" + c.id);
        teacher.addProperty("role", "TEACHER");
        JsonArray urls = new JsonArray();
        urls.add(SERVICE + "/media/" + c.id + "/teacher.mp4");
        teacher.add("url", urls);
        teacher.addProperty("startTime", c.scheduledAt);
        teacher.addProperty("endTime", c.scheduledAt + c.lengthSeconds * 1000L);
        media.add(teacher);
        info.add("media", media);
        JsonArray chats = new JsonArray();
        for (String[] m : c.chats) {
            JsonObject chat = new JsonObject();
            chat.addProperty("timestamp", c.scheduledAt + Long.parseLong(m[0]));
            chat.addProperty("role", m[1]);
            chat.addProperty("username", m[2]);
            chat.addProperty("uid", m[2]);
            chat.addProperty("message", m[3]);
            chats.add(chat);
        }
        info.add("chats", chats);
        info.add("micInfo", new JsonArray());
        resp.addProperty("code", 0);
        resp.addProperty("data", new Gson().toJson(info));
        return resp;
    }

    private OpenClass find(String id) {
        try {
            return id == null ? null : classes.get(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, String> parse(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) out.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void json(HttpExchange ex, JsonObject body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        send(ex, 200, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static void log(String s) {
        System.out.println("[playback-server] " + s);
    }
}
