package cn.com.cyvonex.libs.rookieconfig.core;

import cn.com.cyvonex.libs.rookieconfig.core.http.CoreHttpRequest;
import cn.com.cyvonex.libs.rookieconfig.core.http.CoreHttpResponse;

/**
 * Turns a request of type U into a channel request and the channel's response into a D.
 */
public interface CoreConvert<U, D> {
    CoreHttpRequest convertToU(U source);

    D convertToD(U request, CoreHttpResponse response);
}
