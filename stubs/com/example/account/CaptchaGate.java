/* Stand-in for the human check in front of the account service (Geetest's server side, not served
   here): a code request for a number its risk list holds is answered with HTTP 410
   {"msg":"NEED_GEETEST_VERIFY"} and a fresh challenge in the headers vk-gt-initsuccess, vk-gt,
   vk-gt-challenge and vk-gt-newcaptcha, until it comes again with an answer to an issued challenge
   (vk-gt-challenge, vk-gt-validate = MD5 hex of the challenge, vk-gt-seccode = validate + "|jordan", as
   the check page answers when the user passes); each challenge answers once. Testers put a number on
   the risk list with flag(phone), through HTTP like AccountServer's own admin calls, or with the system
   property captcha.flag (numbers separated by commas) before the server starts. */
package com.example.account;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class CaptchaGate {
    static final String GT = "gt-account-stage";
    private static final Set<String> risky = ConcurrentHashMap.newKeySet();

    static {
        for (String phone : System.getProperty("captcha.flag", "").split(",")) {
            if (!phone.trim().isEmpty()) risky.add(phone.trim());
        }
    }
    private static final Set<String> challenges = ConcurrentHashMap.newKeySet();

    private CaptchaGate() {
    }

    /** Puts the number on the risk list: its code requests need a passed human check. */
    public static void flag(String phone) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + AccountServer.ADDRESS + ":"
                    + AccountServer.PORT + "/__captcha/flag?phone=" + phone).openConnection(java.net.Proxy.NO_PROXY);
            try (InputStream in = c.getInputStream()) {
                in.readAllBytes();
            }
        } catch (IOException e) {
            throw new IllegalStateException("captcha gate flag: " + e, e);
        }
    }

    /** True when the gate answered the exchange itself. */
    static boolean intercept(HttpExchange ex, String path, byte[] body) throws IOException {
        if (path.equals("/__captcha/flag")) {
            risky.add(ex.getRequestURI().getQuery().replaceFirst("^phone=", ""));
            send(ex, 200, "ok");
            return true;
        }
        if (!path.endsWith("/verifycode/appLoginOrRegister/sms") || !risky.contains(field(body, "username"))) {
            return false;
        }
        String challenge = ex.getRequestHeaders().getFirst("vk-gt-challenge");
        String validate = ex.getRequestHeaders().getFirst("vk-gt-validate");
        if (challenge != null && challenges.remove(challenge) && md5Hex(challenge).equals(validate)
                && (validate + "|jordan").equals(ex.getRequestHeaders().getFirst("vk-gt-seccode"))) {
            AccountServer.log("human check passed for " + field(body, "username"));
            return false;
        }
        String fresh = UUID.randomUUID().toString().replace("-", "");
        challenges.add(fresh);
        ex.getResponseHeaders().add("vk-gt-initsuccess", "true");
        ex.getResponseHeaders().add("vk-gt", GT);
        ex.getResponseHeaders().add("vk-gt-challenge", fresh);
        ex.getResponseHeaders().add("vk-gt-newcaptcha", "true");
        AccountServer.log(path + " needs a human check (challenge " + fresh + ")");
        send(ex, 410, "{\"msg\":\"NEED_GEETEST_VERIFY\"}");
        return true;
    }

    private static String field(byte[] body, String name) {
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    static String md5Hex(String text) {
        try {
            return String.format("%032x", new BigInteger(1,
                    MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
