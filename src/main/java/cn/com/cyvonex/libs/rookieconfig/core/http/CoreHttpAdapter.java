/*
 * Turns a caller object into a request sent over the channel and blocks the calling thread until
 * the matching response arrives or the timeout passes, then converts the response back.
 * CoreConvert supplies both conversions, and CoreHttpDataCenter pairs the response with the
 * request by the dataId HttpEngine returns.
 */
package cn.com.cyvonex.libs.rookieconfig.core.http;

import cn.com.cyvonex.libs.rookieconfig.core.CoreConvert;

import java.net.SocketTimeoutException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * 对外部提供的 适配器
 * <p>
 * U -> 请求的数据 Object  （拼接成 CoreHttpRequest, 内部解析）
 * D -> 响应的数据 Object  （解析 CoreHttpResponse, 内部转换）
 */
public final class CoreHttpAdapter<U, D> {

    public CoreConvert<U, D> mCoreConvert;

    public CoreHttpAdapter(CoreConvert<U, D> convert) {
        if (convert == null) {
            throw new IllegalArgumentException("CoreConvert cannot be null");
        }
        this.mCoreConvert = convert;
    }

    /**
     * 流程： -> 构建 HTTP 请求 -> 发送 -> 等待响应 -> 转换
     *
     * @param u
     * @return
     */
    public D adapter(U u) throws InterruptedException, SocketTimeoutException {
        CoreHttpRequest request = mCoreConvert.convertToU(u);
        String dataId = HttpEngine.getInstance().sendRequest(request);

        // Registers the response holder under the dataId. CoreHttpDataCenter releases its
        // semaphore on a response or on a failed send.
        CoreHttpResponse response = CoreHttpDataCenter.getInstance().insertWhenSend(dataId);
        Semaphore semaphore = response.getSemaphore();
        // The wait uses HttpEngine's timeout in seconds, 10 unless set. A failed send also
        // releases, with status 10000, so convertToD sees that status rather than a timeout.
        if (!semaphore.tryAcquire(HttpEngine.getInstance().getTimeOut(), TimeUnit.SECONDS)) {
            throw new SocketTimeoutException("CoreHttpAdapter#adapter throw long chain gateway time out");
        }

        return mCoreConvert.convertToD(u, response);
    }
}
