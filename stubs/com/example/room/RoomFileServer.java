/* Stand-in for the classroom's file host (the CDN its pages name, not reachable here): a small working HTTP server
   on the loopback that serves the files the room's pages download and play: the files under a folder
   (room.server.files, default src/test/room-files) and those handed to it (put). A WAV file is served with its
   length in X-Content-Duration (seconds, from its header), as the ijkplayer stand-in reads it; an unknown path is
   answered 404. The page hosts reach it through the JVM hosts file (src/test/hosts), which maps them to ADDRESS. */
package com.example.room;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class RoomFileServer {
    public static final String ADDRESS = System.getProperty("room.server.address", "127.0.0.9");
    public static final int PORT = Integer.getInteger("room.server.port", 80);
    private static final Path FILES = Paths.get(System.getProperty("room.server.files", "src/test/room-files"));
    private static final Map<String, byte[]> added = new ConcurrentHashMap<>();
    private static boolean started;

    public static synchronized void start() {
        if (started) return;
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(ADDRESS, PORT), 0);
            http.createContext("/", RoomFileServer::handle);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "room-file-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            System.out.println("[room-server] listening on http://" + ADDRESS + ":" + PORT + " (files of " + FILES + ")");
        } catch (BindException e) {
            System.out.println("[room-server] already listening on " + ADDRESS + ":" + PORT);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        started = true;
    }

    /** Serves these bytes at this path (e.g. "/audio/a.wav") from now on. */
    public static void put(String path, byte[] content) {
        added.put(path, content);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = added.get(path);
        Path file = FILES.resolve(path.substring(1)).normalize();
        if (body == null && file.startsWith(FILES) && Files.isRegularFile(file)) {
            body = Files.readAllBytes(file);
        }
        System.out.println("[room-server] " + ex.getRequestMethod() + " " + path + ": " + (body == null ? 404 : 200));
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        if (path.endsWith(".wav") && body.length > 44) {
            int byteRate = ByteBuffer.wrap(body, 28, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            ex.getResponseHeaders().add("X-Content-Duration", String.valueOf((double) (body.length - 44) / byteRate));
        }
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(200, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }
}
