/* Stand-in for the ISCP speech evaluation server (the maker's cloud service, not reachable here): a small
   working server on the loopback. Its REST service (port 80, EvaluateConfig.baseUrl's host) answers the
   channel route and takes abnormal reports (abnormalReports()); replies are {code, msg, data} with code 0 for
   success. The upload calls (token, upload-complete, save-result) are not served: the app's token call has no
   path (a hidden string), so its upload ends there. Its channel
   (WebSocket, port 8080, EvaluateConfig.chivoxUrl's host) takes the frames of the schema
   src/main/fbs/audio_frame.fbs: the first is the init JSON, answered at once (an error code when appId,
   or refText for a scored type, is missing), then PCM audio, then an empty frame, after which it scores
   the audio it got and answers the result (src/main/proto/iscp_messages.proto). The score is plain: the
   share of 100 ms blocks whose level is above a threshold, for the whole and for each word's equal slice
   of the audio (the words of refText, or of its "text" when it is JSON, as the room's pages send it). */
package com.example.iscp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import iscp.engine.sdk.protocol.proto.messages.ResponsePacket;
import iscp.engine.sdk.protocol.proto.messages.ResultMessage;
import sdk.evaluation.engine.protocol.schema.frame.AudioFrame;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class IscpServer {
    public static final String ADDRESS = System.getProperty("iscp.server.address", "127.0.0.8");
    public static final int PORT = 80, CHANNEL_PORT = 8080;

    private static IscpServer instance;
    private final Set<Socket> channels = ConcurrentHashMap.newKeySet();
    private final List<String> abnormal = new CopyOnWriteArrayList<>(); // "<appId> <code> <message>"
    private volatile boolean hold;

    public static synchronized void start() {
        if (instance != null) return;
        IscpServer s = new IscpServer();
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(ADDRESS, PORT), 0);
            http.createContext("/", s::handle);
            http.setExecutor(Executors.newCachedThreadPool(IscpServer::daemon));
            http.start();
            ServerSocket channel = new ServerSocket();
            channel.bind(new InetSocketAddress(ADDRESS, CHANNEL_PORT));
            daemon(() -> s.accept(channel)).start();
            log("listening on http://" + ADDRESS + ":" + PORT + " and ws://" + ADDRESS + ":" + CHANNEL_PORT);
        } catch (BindException e) {
            log("already listening on " + ADDRESS);
        } catch (IOException e) {
            throw new IllegalStateException("iscp server: " + e, e);
        }
        instance = s;
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "iscp-server");
        t.setDaemon(true);
        return t;
    }

    static void log(String line) {
        System.out.println("[iscp-server] " + line);
    }

    // ---- for testers (through HTTP, so any class loader's copy reaches the running one) ----

    /** The abnormal reports taken, each "<appId> <code> <message>". */
    public static String abnormalReports() {
        return admin("abnormal?all=1");
    }

    /** While on, the channel takes frames and answers none. */
    public static void hold(boolean on) {
        admin("hold?on=" + on);
    }

    /** Resets every open channel (closed without a close frame, with an RST), as a failing server does. */
    public static void dropChannels() {
        admin("drop?all=1");
    }

    private static String admin(String q) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + ADDRESS + ":" + PORT + "/__admin/" + q)
                    .openConnection(java.net.Proxy.NO_PROXY);
            try (InputStream in = c.getInputStream()) {
                String s = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                return s.equals("null") ? null : s;
            }
        } catch (IOException e) {
            throw new IllegalStateException("iscp server admin " + q + ": " + e, e);
        }
    }

    // ---- REST ----
    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject reply;
        try {
            if (path.startsWith("/__admin/")) {
                String what = path.substring(9);
                String answer = "";
                if (what.equals("abnormal")) answer = String.join("\n", abnormal);
                else if (what.equals("hold")) hold = Boolean.parseBoolean(q.get("on"));
                else if (what.equals("drop")) for (Socket s : channels) {
                    s.setSoLinger(true, 0);
                    s.close();
                }
                send(ex, answer);
                return;
            }
            JSONObject in = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            switch (path) {
                case "/iscp/api/v2/channel/route":
                    reply = empty(q.get("appId")) ? fail(40001, "appId is required")
                            : ok("iscp/channel/v2/evaluate?appId=" + q.get("appId"));
                    break;
                case "/iscp/api/v1/abnormal/report":
                    log("abnormal report " + in);
                    JSONObject description = in.optJSONObject("description");
                    abnormal.add(in.optString("appId") + " " + in.optString("code") + " "
                            + (description == null ? "" : description.optString("message")));
                    reply = ok(null);
                    break;
                default:
                    reply = fail(40400, "no such call: " + path);
            }
        } catch (Exception e) {
            reply = fail(50000, e.toString());
        }
        log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.optInt("code"));
        send(ex, reply.toString());
    }

    private static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data == null ? JSONObject.NULL : data);
    }

    private static JSONObject fail(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new ConcurrentHashMap<>();
        if (raw != null) for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void send(HttpExchange ex, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    // ---- the channel: a WebSocket (RFC 6455) server, binary frames ----
    private void accept(ServerSocket server) {
        while (true) {
            try {
                Socket s = server.accept();
                daemon(() -> session(s)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void session(Socket socket) {
        channels.add(socket);
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String key = null;
            for (String line; !(line = readLine(in)).isEmpty(); ) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) key = line.substring(18).trim();
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.UTF_8)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                    + accept + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            Evaluation ev = null;
            while (true) {
                int b0 = in.readUnsignedByte(), b1 = in.readUnsignedByte();
                long len = b1 & 0x7f;
                if (len == 126) len = in.readUnsignedShort();
                else if (len == 127) len = in.readLong();
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) in.readFully(mask);
                byte[] payload = new byte[(int) len];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
                int opcode = b0 & 0x0f;
                if (opcode == 8) {
                    frame(out, 8, payload);
                    return;
                } else if (opcode == 9) {
                    frame(out, 10, payload);
                } else if (opcode == 2) {
                    AudioFrame f = AudioFrame.getRootAsAudioFrame(ByteBuffer.wrap(payload));
                    byte[] body = new byte[f.frameBodyLength()];
                    for (int i = 0; i < body.length; i++) body[i] = (byte) f.frameBody(i);
                    if (ev == null) {
                        ev = new Evaluation(new JSONObject(new String(body, StandardCharsets.UTF_8)));
                        String error = ev.check();
                        log("init " + ev.init + (error == null ? "" : " -> " + error));
                        if (!hold) reply(out, error == null ? "0" : error.substring(0, 5), error == null ? "init ok" : error.substring(6), "");
                    } else if (body.length > 0) {
                        ev.audio.write(body);
                    } else {
                        JSONObject result = ev.score();
                        log("result " + result);
                        if (!hold) reply(out, "0", "success", result.toString());
                    }
                }
            }
        } catch (Exception e) {
            log("channel closed: " + e);
        } finally {
            channels.remove(socket);
        }
    }

    private static String readLine(DataInputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) throw new IOException("closed");
            if (c != '\r') sb.append((char) c);
        }
        return sb.toString();
    }

    private static synchronized void reply(OutputStream out, String code, String message, String data) throws IOException {
        ResultMessage m = ResultMessage.newBuilder().setCode(code).setMessage(message).setData(data)
                .setTime(System.currentTimeMillis()).build();
        frame(out, 2, ResponsePacket.newBuilder().setPayload(m.toByteString()).build().toByteArray());
    }

    private static void frame(OutputStream out, int opcode, byte[] payload) throws IOException {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(0x80 | opcode);
        if (payload.length < 126) f.write(payload.length);
        else if (payload.length < 65536) f.write(new byte[]{126, (byte) (payload.length >> 8), (byte) payload.length});
        else f.write(ByteBuffer.allocate(9).put((byte) 127).putLong(payload.length).array());
        f.write(payload);
        out.write(f.toByteArray());
        out.flush();
    }

    /** One evaluation: its init and the audio it got. */
    private static final class Evaluation {
        final JSONObject init;
        final ByteArrayOutputStream audio = new ByteArrayOutputStream();

        Evaluation(JSONObject init) {
            this.init = init;
        }

        /** "<code> <message>" when the init cannot be evaluated, else null. */
        String check() {
            if (empty(init.optString("appId"))) return "40001 appId is required";
            if (init.optInt("refTextType", 1) < 100 && empty(init.optString("refText"))) return "40002 refText is required";
            return null;
        }

        JSONObject score() throws Exception {
            int rate = init.optInt("sampleRate", 16000), block = rate / 10;
            ByteBuffer pcm = ByteBuffer.wrap(audio.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
            int blocks = pcm.remaining() / 2 / block;
            boolean[] voiced = new boolean[blocks];
            int first = -1, last = -1;
            for (int b = 0; b < blocks; b++) {
                double sum = 0;
                for (int i = 0; i < block; i++) {
                    double s = pcm.getShort();
                    sum += s * s;
                }
                voiced[b] = Math.sqrt(sum / block) > 500;
                if (voiced[b]) {
                    if (first < 0) first = b;
                    last = b;
                }
            }
            String text = init.optString("refText").trim();
            if (text.startsWith("{")) text = new JSONObject(text).optString("text"); // the page's reference as JSON
            String[] words = text.trim().split("\\s+");
            JSONArray details = new JSONArray();
            StringBuilder heard = new StringBuilder();
            for (int w = 0; w < words.length && !words[w].isEmpty(); w++) {
                int score = share(voiced, blocks * w / words.length, blocks * (w + 1) / words.length);
                details.put(new JSONObject().put("word", words[w]).put("score", score));
                if (score >= 60) heard.append(heard.length() == 0 ? "" : " ").append(words[w]);
            }
            return new JSONObject().put("scoreID", UUID.randomUUID().toString().replace("-", ""))
                    .put("score", share(voiced, 0, blocks)).put("details", details)
                    .put("recognitionStr", heard.toString()).put("vadStatus", first < 0 ? 0 : 1)
                    .put("start", first < 0 ? 0 : first * 100).put("end", last < 0 ? 0 : (last + 1) * 100)
                    .put("riskLevel", "PASS").put("view", new JSONObject().put("audioUrl", ""));
        }

        private static int share(boolean[] voiced, int from, int to) {
            if (to <= from) return 0;
            int n = 0;
            for (int i = from; i < to; i++) if (voiced[i]) n++;
            return Math.round(100f * n / (to - from));
        }
    }
}
