/*
 * Converts between OkHttp's Request and Response and the core layer's CoreHttpRequest and
 * CoreHttpResponse for the long-chain path. convertToU runs first and stores the send time under
 * the request's hashCode. convertToD later reads and removes that entry to fill
 * sentRequestAtMillis, and falls back to the current time when no entry is stored.
 */
package cn.com.cyvonex.libs.rookieconfig.core.http;

import cn.com.cyvonex.libs.rookieconfig.core.CoreConvert;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public final class OkHttpConvert implements CoreConvert<Request, Response> {

    /**
     * Entries live from convertToU until convertToD removes them, or until a body write failure
     * removes them.
     */
    public ConcurrentHashMap<Integer, Long> timeRecord = new ConcurrentHashMap<>();

    @Override
    public Response convertToD(Request request, CoreHttpResponse source) {
        int hashCode = request.hashCode();
        // newBuilder().build() gives the response its own Request with the same contents.
        Request newRequest = request.newBuilder().build();
        source.ensureSafe();
        // Every converted response carries long_chain: true, added to the source's own header map
        // before Headers copies it.
        source.headers.put("long_chain", "true");
        Headers headers = Headers.of(source.headers);

        long sentRequestAtMillis;
        if (timeRecord.containsKey(hashCode)) {
            sentRequestAtMillis = timeRecord.get(hashCode);
        } else {
            sentRequestAtMillis = System.currentTimeMillis();
        }

        Response response;
        // Without a source body the response is built with no body at all; in both branches the
        // message is "OK" whatever the status.
        if (source.body != null) {
            Response.Builder builder = new Response.Builder().headers(headers)
                    .request(newRequest).code(source.status).protocol(Protocol.HTTP_1_1)
                    .message("OK").body(ResponseBody.create(null, source.body))
                    .sentRequestAtMillis(sentRequestAtMillis)
                    .receivedResponseAtMillis(System.currentTimeMillis());
            response = builder.build();
        } else {
            response = new Response.Builder().headers(headers)
                    .request(newRequest).protocol(Protocol.HTTP_1_1)
                    .message("OK").code(source.status)
                    .sentRequestAtMillis(sentRequestAtMillis)
                    .receivedResponseAtMillis(System.currentTimeMillis())
                    .build();
        }
        timeRecord.remove(hashCode);
        return response;
    }

    @Override
    public CoreHttpRequest convertToU(Request source) {
        int hashCode = source.hashCode();

        timeRecord.put(hashCode, System.currentTimeMillis());

        CoreHttpRequest request = new CoreHttpRequest();
        request.url = source.url().toString();
        request.method = source.method();
        // A header name repeated in the request keeps only its last value, since each put
        // overwrites the previous one.
        Map<String, String> headerMap = new HashMap<>();
        int headerSize = source.headers().size();
        for (int i = 0; i < headerSize; i++) {
            String str = source.headers().name(i);
            headerMap.put(str, source.headers().value(i));
        }
        request.headers = headerMap;
        RequestBody requestBody = source.body();

        if (requestBody != null) {
            Buffer buffer = new Buffer();
            try {
                requestBody.writeTo(buffer);
                // readByteArray drains the buffer into the byte array sent as the body.
                request.bodyBytes = buffer.readByteArray();
            } catch (IOException e) {
                // On a write failure, the conversion fails instead of sending the request without its body.
                e.printStackTrace();
                timeRecord.remove(hashCode);
                throw new IllegalStateException("Failed to write request body", e);
            }
        }
        return request;
    }
}
