/*
 * Routes each OkHttp request either over the native chain or through a long-chain adapter, and
 * reports every attempt's timing and outcome to the engine's chain monitor. intercept reads the
 * engine's switches to pick one of three modes: native only, long-chain only, or a mix where
 * SmartSelector chooses per request by its hashCode and is fed elapsed times back through
 * calculateTime. In mixed mode a native SocketTimeoutException is retried on the long chain, and
 * any long-chain IOException is retried natively. useLongChain converts the request through
 * CoreHttpAdapter and OkHttpConvert, then sets the chain's call counter by reflection before
 * returning the converted response.
 */
package cn.com.cyvonex.libs.rookieconfig.core.http;

import android.os.SystemClock;
import android.text.TextUtils;

import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.SocketTimeoutException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;
import okio.Buffer;

public final class LongChainInterceptor implements Interceptor {

    /**
     * Turns OkHttp requests into the adapter's own request type and back, through OkHttpConvert.
     */
    public CoreHttpAdapter<Request, Response> coreAdapter;
    /**
     * Resolved lazily on the first updateRealInterceptorChainCalls call; callsField stays null if
     * the field is absent, and after that the method keeps returning false.
     */
    public Class               realInterceptorChainClass;
    public Field               callsField;

    public LongChainInterceptor() {
        coreAdapter = new CoreHttpAdapter<>(new OkHttpConvert());
    }

    /**
     * True only for a Content-Encoding other than identity or gzip, compared case-insensitively; a
     * missing header counts as known, so "br" gives true and no header gives false.
     */
    public static boolean bodyHasUnknownEncoding(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null
                && !contentEncoding.equalsIgnoreCase("identity")
                && !contentEncoding.equalsIgnoreCase("gzip");
    }

    /**
     * Accepts a request only when it has a non-empty long_chain header and either has no body or
     * has a body with identity, gzip or no encoding whose first bytes look like text; a body that
     * fails to write yields false.
     */
    @Deprecated
    private boolean enableLongChain(final Request request) {

        Request newRequest = request.newBuilder().build();

        String longChain = newRequest.header("long_chain");

        if (TextUtils.isEmpty(longChain)) {
            return false;
        }

        RequestBody reqBody = newRequest.body();

        boolean hasReqBody = reqBody != null;

        if (!hasReqBody) {
            return true;
        }

        if (bodyHasUnknownEncoding(newRequest.headers())) {
            return false;
        }

        Buffer buffer = new Buffer();

        try {
            reqBody.writeTo(buffer);
            return isPlaintext(buffer);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Copies at most the first 64 bytes, so a 1000-byte buffer is sampled from bytes 0 to 63 and
     * is itself left unread, then inspects up to 16 code points; any control character that is not
     * whitespace means binary. A multi-byte sequence cut off at the 64-byte limit raises
     * EOFException and also returns false.
     */
    private boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        //区分处理，原生的这里只做记录就行了

        Request request = chain.request();

        // This value keys the request in SmartSelector's recorders, so the same hash must reach
        // shouldUseHttp and every calculateTime call for this request.
        int hashCode = request.hashCode();
        long startTime = SystemClock.elapsedRealtime();
        // Native-only mode: the exception is held rather than thrown at once so the monitor
        // records the attempt before it is rethrown.
        if (!HttpEngine.getInstance().enableLongChain() || HttpEngine.getInstance().onlyEnableHttp()) { // 没有配置阿里长连接，直接原生处理
            Response response = null;
            IOException ex = null;
            try {
                response = chain.proceed(request);
            } catch (IOException e) {
                ex = e;
            }

            HttpEngine.getInstance().getChainMonitor().onTrackNet(
                    request, response, "HTTP", SystemClock.elapsedRealtime() - startTime, ex);
            if (ex != null)
                throw ex;
            return response;
        } else { // 配置了阿里长连接

            // Long-chain-only mode has no fallback, so a long-chain failure reaches the caller
            // after being tracked.
            if (HttpEngine.getInstance().onlyEnableLongChain()) {// 只配置了阿里长连接，只走阿里长连接
                Response response = null;
                IOException ex = null;
                try {
                    response = useLongChain(chain, request);
                } catch (IOException e) {
                    ex = e;
                }

                HttpEngine.getInstance().getChainMonitor().onTrackNet(
                        request, response, "EMAS", SystemClock.elapsedRealtime() - startTime, ex);
                if (ex != null)
                    throw ex;
                return response;
            }

            String path = request.url().toString();
            // Start of the chosen channel's attempt; success times below are measured from here
            // and fed back to the selector.
            long longChainStart = SystemClock.elapsedRealtime();
            // 阿里长连接和原生通道都支持，需要进行动态分配选择走通道
            if (SmartSelector.getInstance().shouldUseHttp(hashCode)) { //原生通道标识
                Response response = null;
                try {
                    response = chain.proceed(request);
                } catch (IOException e) {

                    HttpEngine.getInstance().getChainMonitor().onTrackNet(
                            request, null, "HTTP", SystemClock.elapsedRealtime() - startTime, e);

                    // Restarted so the failover attempt is timed on its own, without the failed
                    // native try.
                    startTime = SystemClock.elapsedRealtime();

                    // A failed native attempt is scored as a full timeout, the largest value
                    // calculateTime keeps after clamping.
                    SmartSelector.getInstance()
                            .calculateTime(hashCode, true, HttpEngine.getInstance().getTimeOutMillis());

                    // Only a SocketTimeoutException fails over to the long chain; any other
                    // IOException is rethrown unchanged.
                    if (e instanceof SocketTimeoutException) { //原生异常了

                        IOException exception = null;

                        try {
                            response = useLongChain(chain, request); // 在阿里长连接上重走

                        } catch (IOException ee) {
                            exception = ee;
                        }

                        HttpEngine.getInstance().getChainMonitor().onFailOver(
                                path, "HTTP", "EMAS", response == null ? "fail" : "success");
                        HttpEngine.getInstance().getChainMonitor().onTrackNet(request, response,
                                "EMAS", SystemClock.elapsedRealtime() - startTime, exception);

                        if (exception != null) {
                            throw exception;
                        }
                        if (response != null) {
                            return response;
                        }
                    } else {
                        throw e;
                    }
                }
                // The failover path has already returned or thrown, so this records only a native
                // success, timed from longChainStart.
                SmartSelector.getInstance().calculateTime(hashCode, true, SystemClock.elapsedRealtime() - longChainStart);
                HttpEngine.getInstance().getChainMonitor().onTrackNet(request, response,
                        "HTTP", SystemClock.elapsedRealtime() - longChainStart, null);
                return response;

            } else {
                Response response = null;
                IOException ex = null;
                try {
                    response = useLongChain(chain, request);

                } catch (IOException e) {
                    HttpEngine.getInstance().getChainMonitor().onTrackNet(request, null,
                            "EMAS", SystemClock.elapsedRealtime() - longChainStart, e);

                    // Any long-chain failure, including the SocketTimeoutException useLongChain
                    // raises for a null or non-positive response, falls back to the native chain.
                    startTime = SystemClock.elapsedRealtime();

                    // Scores the long chain as a full timeout, mirroring the native branch.
                    SmartSelector.getInstance()
                            .calculateTime(hashCode, false, HttpEngine.getInstance().getTimeOutMillis());

                    Response nativeResponse = null;
                    ex = null;

                    try {
                        nativeResponse = chain.proceed(request);
                    } catch (IOException e1) {
                        ex = e1;
                    }

                    HttpEngine.getInstance().getChainMonitor().onFailOver(
                            path, "EMAS", "HTTP", nativeResponse == null ? "fail" : "success");

                    HttpEngine.getInstance().getChainMonitor().onTrackNet(
                            request, nativeResponse, "HTTP", SystemClock.elapsedRealtime() - startTime, ex);

                    // If both channels fail, the native exception is thrown; e is rethrown only
                    // when the native attempt gave neither a response nor an exception.
                    if (nativeResponse == null) {
                        if (ex != null) {
                            throw ex;
                        }
                        throw e;
                    }

                    return nativeResponse;
                }
                SmartSelector.getInstance().calculateTime(hashCode, false, SystemClock.elapsedRealtime() - longChainStart);
                HttpEngine.getInstance().getChainMonitor().onTrackNet(request, response,
                        "EMAS", SystemClock.elapsedRealtime() - longChainStart, null);
                return response;
            }
        }
    }

    /**
     * Sets RealInterceptorChain's private calls counter on the given chain to 1 and reports
     * whether that worked. useLongChain returns a response without calling proceed(), and
     * RealInterceptorChain checks this counter after a network interceptor returns, expecting
     * exactly one proceed() call. Synchronized so the lazy field lookup runs once.
     */
    private synchronized boolean updateRealInterceptorChainCalls(final Chain chain) {
        if (realInterceptorChainClass == null) {
            realInterceptorChainClass = RealInterceptorChain.class;
            try {
                callsField = realInterceptorChainClass.getDeclaredField("calls");
                callsField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        if (callsField != null) {
            try {
                callsField.set(chain, 1);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Sends the request through coreAdapter and returns only a non-null response; otherwise it
     * throws SocketTimeoutException. A status code of zero or less becomes a timeout, and other
     * exceptions are printed and leave response null, which also ends in the timeout below.
     */
    private Response useLongChain(Chain chain, Request request) throws SocketTimeoutException {
        Response response = null;
        try {
            response = coreAdapter.adapter(request);

            if (response != null && response.code() <= 0) {
                throw new SocketTimeoutException("laf error:" + response.code());
            }
        } catch (Exception e) {
            if (e instanceof SocketTimeoutException) {
                throw new SocketTimeoutException(e.getMessage());
            }
            e.printStackTrace();
        }

        // Checked only for a non-null response; if the reflective update fails, the response is
        // dropped and the call is reported as a timeout.
        boolean callChange = response != null && updateRealInterceptorChainCalls(chain);

        if (!callChange) {
            throw new SocketTimeoutException("LongChainInterceptor#useLongChain throw time out, " +
                    "thread interrupt status:" + Thread.currentThread().isInterrupted());
        }

        return response;
    }
}
