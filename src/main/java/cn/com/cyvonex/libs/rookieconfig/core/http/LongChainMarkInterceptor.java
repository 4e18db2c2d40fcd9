/*
 * Passes each request on unchanged and returns the chain's response as is.
 */
package cn.com.cyvonex.libs.rookieconfig.core.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class LongChainMarkInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
