/*
 * Network kinds: unknown, Wi-Fi, plain mobile, and mobile 2G through 5G.
 */
package com.cyvonex.appengine.vkwebkit.networkobserver;

public enum Type {
    UNKNOWN,WIFI,MOBILE,MOBILE2G,MOBILE3G,MOBILE4G,MOBILE5G;
}
