/*
 * Holds process-wide static settings that BaseHttpServer reads when it builds a client. Setters
 * only replace references, so they must run before the first service for a domain is created,
 * because that Retrofit is cached.
 */
package com.cyvonex.appengine.network.config;

import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

public class NetConfig {

    public static void setDomain(String domain){
        sDomain = domain;
    }
    public static void setCommonParams(Map<String, String> params) {
        sCommonParams = params;
    }

    public static void setCommonInterceptor(List<Class<? extends Interceptor>> interceptors) {
        sInterceptors = interceptors;
    }

    public static String sDomain = "";

    public static Map<String, String> sCommonParams;

    public static List<Class<? extends Interceptor>> sInterceptors;
}
