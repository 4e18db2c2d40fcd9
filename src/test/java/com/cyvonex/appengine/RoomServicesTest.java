package com.cyvonex.appengine;

import static com.cyvonex.appengine.RoomTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.cyvonex.dinotv.roomkit.AEKitRoomActivity;
import com.example.room.RoomFileServer;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The room page's services, each reached by bridge URLs as the page sends them, on the room opened by its route. */
@RunWith(RobolectricTestRunner.class)
public class RoomServicesTest {
    private AEKitRoomActivity room;

    @Before
    public void openRoom() {
        RoomFileServer.start();
        room = open("").get();
    }

    private String last() {
        return shadowOf(room.bridge.webView).getLastEvaluatedJavascript();
    }

    @Test
    public void aFileThePageAsksForIsDownloadedAndItsPathAnswered() throws Exception {
        RoomFileServer.put("/files/notes.txt", "hello room".getBytes());
        page(room.bridge, callNative("AERoomKit", "downloadFile",
                "{\"urls\":[\"http://room-cdn.example/files/notes.txt\"]}", 1));
        await(() -> last() != null && last().contains("downloadFileCallback"));
        JSONObject answer = new JSONArray(message(last()).getString("data")).getJSONObject(0);
        assertEquals("http://room-cdn.example/files/notes.txt", answer.getString("fileUrl"));
        assertEquals("hello room", new String(Files.readAllBytes(Paths.get(answer.getString("nativePath")))));

        // a file the host does not have: the page is told the URL and why
        page(room.bridge, callNative("AERoomKit", "downloadFile",
                "{\"urls\":[\"http://room-cdn.example/files/missing.txt\"]}", 2));
        await(() -> last().contains("missing.txt"));
        answer = new JSONArray(message(last()).getString("data")).getJSONObject(0);
        assertEquals("http://room-cdn.example/files/missing.txt", answer.getString("url"));
        assertTrue(answer.has("msg"));
    }
}
