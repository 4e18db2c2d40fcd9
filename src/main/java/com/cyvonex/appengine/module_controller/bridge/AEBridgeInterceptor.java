/*
 * Keeps a static, process-wide list of protocol strings and uses it to decide whether a URI host
 * is handled and which method name to pass on. filtration accepts a host that contains any
 * registered protocol as a substring, then picks the method by an exact match on the whole host:
 * "history" turns "back" into "historyBack", "ipadcommon" turns "postHeartbeat" into "heartbeat",
 * and every other host passes the method through unchanged. It returns null when no protocol
 * matches, including when the list is empty.
 */
package com.cyvonex.appengine.module_controller.bridge;

import android.text.TextUtils;

import java.util.ArrayList;

public class AEBridgeInterceptor {

    public static ArrayList<String> protocols = new ArrayList<>();

    /**
     * Duplicates are kept, which does not change what filtration returns.
     */
    public static void addProtocol(String protocol) {
        if (!TextUtils.isEmpty(protocol)) {
            protocols.add(protocol);
        }
    }

    public static void clearProtocols() {
        protocols.clear();
    }

    public static String filtration(String host,String method){
        for (String customProtocol : protocols) {
            if (host.contains(customProtocol)) {
                StringBuilder src = new StringBuilder();
                // The switch compares the whole host, while the loop test above is a substring
                // check; so "history" is renamed only when some registered protocol is contained
                // in "history".
                switch (host) {
                    case "speecheva":
                        src.append(method);
                        break;
                    case "history":
                        if (method.equals("back")){
                            src.append("historyBack");
                        }else src.append(method);
                        break;
                    case "ipadcommon":
                        if (method.equals("postHeartbeat")){
                            src.append("heartbeat");
                        }else src.append(method);
                        break;
                    default: src.append(method);
                        break;
                }
                return src.toString();
            }
        }
        return null;
    }






}
