/* Stand-in for the account service the login screens call (the union-account "auth" host and the
   ucaccount "account" host of AccountRepository; not served here). A small working server on the
   loopback: it keeps accounts in memory, issues SMS/voice codes (written to its log, where a tester
   reads them), checks codes and passwords, decrypts the RSA fields with its own key pair (the public
   half reaches the app through the system property "account.publicKey"), answers the codes the app
   branches on (110111 new account, 130000 WeChat not bound, 110333 wrong code ...) and serves the
   region list. With the system property "account.server.state" set to a file, its accounts and codes
   outlive a run there (so a code read in the log of one start can be typed in the next). The hosts reach it through the JVM hosts file (-Djdk.net.hosts.file, see pom.xml),
   which maps them to ADDRESS; port 80 because the app's URLs name none. */
package com.example.account;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

public final class AccountServer {
    /** Where the hosts file sends the account hosts (see src/test/hosts). */
    public static final String ADDRESS = System.getProperty("account.server.address", "127.0.0.3");
    public static final int PORT = Integer.getInteger("account.server.port", 80);
    public static final String PUBLIC_KEY_PROPERTY = "account.publicKey";
    /** The account host's prefix; everything else is the auth host (pub/union-account). */
    private static final String UC_PREFIX = "/rest/ucaccount/";
    private static final String AUTH_PREFIX = "/pub/union-account/";
    static final long CODE_TTL_MS = 5 * 60_000L, CODE_INTERVAL_MS = 60_000L;

    // the codes the app knows (app.live.pending.LoginErrorCode) and a few of this server's own
    static final int OK = 0, INVALID_PHONE = 100100, NOT_REGISTERED = 110111, WRONG_CODE = 110333,
            CODE_EXPIRED = 110334, WRONG_PASSWORD = 110444, CODE_REPEAT = 110555, BAD_TYPE = 120001,
            UNBOUND = 130000, FORGET_NOT_REGISTERED = 130003, BAD_REQUEST = 100400, BAD_TOKEN = 100401,
            NO_APP = 100403;

    private static AccountServer instance;

    public static synchronized AccountServer start() {
        if (instance != null) return instance;
        AccountServer s = new AccountServer();
        for (int attempt = 0; s.http == null; attempt++) {
            try {
                s.http = HttpServer.create(new InetSocketAddress(ADDRESS, PORT), 0);
            } catch (BindException e) {
                if (System.getProperty(PUBLIC_KEY_PROPERTY) != null) {
                    // already running in this JVM (another class loader's copy): use that one
                    log("already listening on " + ADDRESS + ":" + PORT);
                    instance = s;
                    return s;
                }
                if (attempt >= 240) throw new IllegalStateException("account server: " + ADDRESS + ":" + PORT + " is taken", e);
                try {
                    Thread.sleep(500); // another run on this machine (another work tree) may hold it for a while
                } catch (InterruptedException ie) {
                    throw new IllegalStateException(ie);
                }
            } catch (IOException e) {
                throw new IllegalStateException("account server: " + e, e);
            }
        }
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            KeyPair kp = g.generateKeyPair();
            s.privateKey = kp.getPrivate();
            System.setProperty(PUBLIC_KEY_PROPERTY, Base64.getEncoder().encodeToString(kp.getPublic().getEncoded()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        s.load();
        s.http.createContext("/", s::handle);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "account-server");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        log("listening on http://" + ADDRESS + ":" + PORT + " (hosts: see the JVM hosts file)");
        instance = s;
        return s;
    }

    static void log(String line) {
        System.out.println("[account-server] " + line);
    }

    // ---- state ----
    static final class Account {
        String phone, countryCode, password, age, parentId, babyId, wechatUser;
    }

    static final class Code {
        String code;
        long issued;
        boolean used;
    }

    private HttpServer http;
    private PrivateKey privateKey;
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Code> codes = new ConcurrentHashMap<>(); // purpose|cc|phone
    private final Map<String, String> tokens = new ConcurrentHashMap<>(); // session token -> phone key
    private final Random random = new Random();
    private int ids = 1000;

    static final class State {
        Map<String, Account> accounts;
        Map<String, Code> codes;
        int ids;
    }

    private java.io.File stateFile() {
        String f = System.getProperty("account.server.state");
        return isEmpty(f) ? null : new java.io.File(f);
    }

    private void load() {
        java.io.File f = stateFile();
        if (f == null || !f.isFile()) return;
        try (java.io.Reader in = new java.io.InputStreamReader(new java.io.FileInputStream(f), StandardCharsets.UTF_8)) {
            State st = new Gson().fromJson(in, State.class);
            if (st.accounts != null) accounts.putAll(st.accounts);
            if (st.codes != null) codes.putAll(st.codes);
            ids = Math.max(ids, st.ids);
            log("state from " + f + ": " + accounts.size() + " accounts");
        } catch (IOException | RuntimeException e) {
            log("cannot read " + f + ": " + e);
        }
    }

    private void save() {
        java.io.File f = stateFile();
        if (f == null) return;
        State st = new State();
        st.accounts = accounts;
        st.codes = codes;
        st.ids = ids;
        try {
            if (f.getAbsoluteFile().getParentFile() != null) f.getAbsoluteFile().getParentFile().mkdirs();
            java.nio.file.Files.write(f.toPath(), new Gson().toJson(st).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            log("cannot write " + f + ": " + e);
        }
    }

    long now() {
        return System.currentTimeMillis();
    }

    // ---- for testers (through HTTP, so any class loader's copy reaches the running one) ----

    /** The last code issued for this phone (login or reset), as the log shows it; null if none. */
    public static String lastCode(String phone) {
        return admin("code?phone=" + phone);
    }

    /** Adds an account with a password and one child (as a registration would). */
    public static void addAccount(String countryCode, String phone, String password) {
        admin("account?cc=" + countryCode + "&phone=" + phone + "&password=" + password);
    }

    private static String admin(String q) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + ADDRESS + ":" + PORT + "/__admin/" + q)
                    .openConnection(java.net.Proxy.NO_PROXY);
            try (InputStream in = c.getInputStream()) {
                String s = new String(readAll(in), StandardCharsets.UTF_8);
                return s.isEmpty() ? null : s;
            }
        } catch (IOException e) {
            throw new IllegalStateException("account server admin " + q + ": " + e, e);
        }
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String answer;
        try {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> params = type != null && type.contains("x-www-form-urlencoded")
                    ? parseForm(new String(body, StandardCharsets.UTF_8)) : parseJson(body);
            logCommonParams(path, query, params);
            if (CaptchaGate.intercept(ex, path, body)) return; // the human check in front of the service
            if (path.startsWith("/__admin/")) {
                answer = admin(path.substring(9), query);
                send(ex, 200, answer == null ? "" : answer, "text/plain");
                return;
            }
            String op;
            if (path.startsWith(AUTH_PREFIX)) op = path.substring(AUTH_PREFIX.length());
            else if (path.startsWith(UC_PREFIX)) op = path.substring(UC_PREFIX.length());
            else {
                send(ex, 404, "{\"code\":404,\"desc\":\"no such path\"}", "application/json");
                return;
            }
            Object reply;
            synchronized (this) {
                reply = dispatch(ex.getRequestMethod(), op, query, params);
                save();
            }
            answer = new Gson().toJson(reply);
            log(ex.getRequestMethod() + " " + path + " -> " + answer);
            send(ex, 200, answer, "application/json;charset=UTF-8");
        } catch (RuntimeException e) {
            log("error on " + path + ": " + e);
            send(ex, 500, "{\"code\":500,\"desc\":\"" + e.getClass().getSimpleName() + "\"}", "application/json");
        }
    }

    private synchronized String admin(String what, Map<String, String> q) {
        switch (what) {
            case "code": {
                String phone = q.get("phone");
                Code last = null;
                for (Map.Entry<String, Code> e : codes.entrySet())
                    if (e.getKey().endsWith("|" + phone) && (last == null || e.getValue().issued >= last.issued))
                        last = e.getValue();
                return last == null ? null : last.code;
            }
            case "account": {
                Account a = newAccount(q.get("cc"), q.get("phone"), "6");
                a.password = q.get("password");
                return a.parentId;
            }
            default:
                return null;
        }
    }

    synchronized Object dispatch(String method, String op, Map<String, String> query, Map<String, String> p) {
        if (isEmpty(query.get("appId"))) return reply(NO_APP, "appId missing", null);
        String cc = orDefault(query.get("countryCode"), "86");
        switch (op) {
            case "api/international/getList":
                return reply(OK, "ok", regions());
            case "account/verifycode/appLoginOrRegister/sms":
                return sendCode("login", cc, p.get("username"), p.get("type"), false);
            case "account/verifycode/appForgetPassword/sms":
                return sendCode("reset", cc, p.get("username"), p.get("type"), true);
            case "account/login/appAccountLoginByVerifyCode": {
                String phone = decrypt(p.get("alias"));
                if (phone == null) return reply(BAD_REQUEST, "alias cannot be read", null);
                Object bad = checkCode("login", cc, phone, p.get("verifyCode"), false);
                if (bad != null) return bad;
                Account a = accounts.get(key(cc, phone));
                if (a == null) return reply(NOT_REGISTERED, "新用户，请选择孩子年龄", null);
                if ("11".equals(p.get("accountType")) && !isEmpty(p.get("thirdPartyCode"))) {
                    String user = wechatUser(p.get("thirdPartyCode"));
                    if (user == null) return reply(BAD_TOKEN, "微信授权已失效", null);
                    a.wechatUser = user;
                }
                useCode("login", cc, phone);
                return loginResult(a);
            }
            case "account/register/appAccountSignUp": {
                String phone = decrypt(p.get("alias"));
                if (phone == null) return reply(BAD_REQUEST, "alias cannot be read", null);
                if (isEmpty(p.get("age"))) return reply(BAD_REQUEST, "age missing", null);
                Object bad = checkCode("login", cc, phone, p.get("verifyCode"), false);
                if (bad != null) return bad;
                String user = null;
                if ("11".equals(p.get("accountType"))) {
                    user = wechatUser(p.get("thirdPartyCode"));
                    if (user == null) return reply(BAD_TOKEN, "微信授权已失效", null);
                }
                Account a = accounts.get(key(cc, phone));
                if (a == null) a = newAccount(cc, phone, p.get("age"));
                if (user != null) a.wechatUser = user;
                useCode("login", cc, phone);
                return loginResult(a);
            }
            case "account/login/oneLogin": {
                String phone = carrierPhone(p.get("token"));
                if (phone == null) return reply(BAD_TOKEN, "一键登录已失效，请使用验证码登录", null);
                Account a = accounts.get(key("86", phone));
                return a == null ? reply(NOT_REGISTERED, "新用户，请选择孩子年龄", null) : loginResult(a);
            }
            case "account/register/appOneSignUp": {
                String phone = carrierPhone(p.get("token"));
                if (phone == null) return reply(BAD_TOKEN, "一键登录已失效，请使用验证码登录", null);
                if (isEmpty(p.get("age"))) return reply(BAD_REQUEST, "age missing", null);
                Account a = accounts.get(key("86", phone));
                return loginResult(a != null ? a : newAccount("86", phone, p.get("age")));
            }
            case "account/login/appLogin": {
                String phone = "1".equals(p.get("is_encrypted")) ? decrypt(p.get("alias")) : p.get("alias");
                String password = "1".equals(p.get("is_encrypted")) ? decrypt(p.get("password")) : p.get("password");
                if (phone == null || password == null) return reply(BAD_REQUEST, "alias or password cannot be read", null);
                Account a = accounts.get(key(cc, phone));
                if (a == null || a.password == null || !a.password.equals(password))
                    return reply(WRONG_PASSWORD, "账号或密码错误", null);
                return loginResult(a);
            }
            case "account/password/appForgetPassword": {
                String phone = p.get("username");
                Account a = accounts.get(key(cc, orDefault(phone, "")));
                if (a == null) return reply(FORGET_NOT_REGISTERED, "该手机号未注册", null);
                String pw = p.get("password");
                if (pw == null || pw.length() < 6) return reply(BAD_REQUEST, "密码至少6位", null);
                Object bad = checkCode("reset", cc, phone, p.get("verifyCode"), false);
                if (bad != null) return bad;
                useCode("reset", cc, phone);
                a.password = pw;
                return loginResult(a);
            }
            case "account/login/appThirdPartyNoLogin": {
                String user = wechatUser(p.get("thirdPartyCode"));
                if (user == null) return reply(BAD_TOKEN, "微信授权已失效", null);
                for (Account a : accounts.values())
                    if (user.equals(a.wechatUser)) return loginResult(a);
                return reply(UNBOUND, "请绑定手机号", null);
            }
            default:
                return reply(404, "no such call: " + op, null);
        }
    }

    // ---- the rules ----
    static boolean validPhone(String cc, String phone) {
        if (phone == null) return false;
        return "86".equals(cc) ? phone.matches("1\\d{10}") : phone.matches("\\d{5,15}");
    }

    private Object sendCode(String purpose, String cc, String phone, String type, boolean mustExist) {
        if (!validPhone(cc, phone)) return reply(INVALID_PHONE, "手机号格式错误", null);
        if (!"1".equals(type) && !"2".equals(type)) return reply(BAD_TYPE, "验证码类型错误", null);
        if (mustExist && !accounts.containsKey(key(cc, phone))) return reply(FORGET_NOT_REGISTERED, "该手机号未注册", null);
        String k = purpose + "|" + cc + "|" + phone;
        Code old = codes.get(k);
        if (old != null && !old.used && now() - old.issued < CODE_INTERVAL_MS)
            return reply(CODE_REPEAT, "验证码发送太频繁，请稍后再试", null);
        Code c = new Code();
        c.code = String.format("%06d", random.nextInt(1_000_000));
        c.issued = now();
        codes.put(k, c);
        // the login path's type 1 is a voice code, 2 an SMS code; the reset path's code goes by SMS (the
        // app sends it type 1 for its 获取验证码)
        boolean voice = "login".equals(purpose) && "1".equals(type);
        log("code for +" + cc + " " + phone + " (" + purpose + ", " + (voice ? "voice" : "sms") + "): " + c.code);
        return reply(OK, "ok", null);
    }

    private Object checkCode(String purpose, String cc, String phone, String given, boolean use) {
        Code c = codes.get(purpose + "|" + cc + "|" + phone);
        if (c == null || c.used || given == null || !given.equals(c.code)) return reply(WRONG_CODE, "验证码错误", null);
        if (now() - c.issued > CODE_TTL_MS) return reply(CODE_EXPIRED, "验证码已过期，请重新获取", null);
        return null;
    }

    private void useCode(String purpose, String cc, String phone) {
        Code c = codes.get(purpose + "|" + cc + "|" + phone);
        if (c != null) c.used = true;
    }

    private Account newAccount(String cc, String phone, String age) {
        Account a = new Account();
        a.countryCode = cc;
        a.phone = phone;
        a.age = age;
        a.parentId = String.valueOf(++ids);
        a.babyId = String.valueOf(ids + 500000);
        accounts.put(key(cc, phone), a);
        log("new account " + a.parentId + " for +" + cc + " " + phone + " (child age " + age + ")");
        return a;
    }

    /** Carrier one-click tokens (see the gateway-auth stand-in): "carrier:" + Base64(phone). */
    static String carrierPhone(String token) {
        if (token == null || !token.startsWith("carrier:")) return null;
        try {
            String phone = new String(Base64.getDecoder().decode(token.substring(8)), StandardCharsets.UTF_8);
            return validPhone("86", phone) ? phone : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** WeChat auth codes (see the WeChat stand-in): "wx:" + user + ":" + nonce. */
    static String wechatUser(String code) {
        if (code == null || !code.startsWith("wx:")) return null;
        String[] parts = code.split(":");
        return parts.length == 3 && !parts[1].isEmpty() ? parts[1] : null;
    }

    private String decrypt(String b64) {
        if (isEmpty(b64)) return null;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(b64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            log("cannot decrypt: " + e);
            return null;
        }
    }

    private Object loginResult(Account a) {
        String token = "t-" + Long.toHexString(random.nextLong());
        tokens.put(token, key(a.countryCode, a.phone));
        Map<String, Object> cookie = new LinkedHashMap<>();
        cookie.put("setCookie", "token=" + token + "; Path=/");
        cookie.put("url", "https://service.example/");
        Map<String, Object> baby = new LinkedHashMap<>();
        baby.put("id", a.babyId);
        baby.put("englishName", "Kid " + a.babyId);
        baby.put("chineseName", "宝贝");
        baby.put("lifeCycle", "age " + a.age);
        Map<String, Object> babyEntry = new LinkedHashMap<>();
        babyEntry.put("baby", baby);
        babyEntry.put("lifeCycle", "age " + a.age);
        babyEntry.put("setCookies", List.of(cookie));
        Map<String, Object> students = new LinkedHashMap<>();
        students.put("babys", List.of(babyEntry));
        students.put("parent", Map.of("id", a.parentId));
        Map<String, Object> student = new LinkedHashMap<>();
        student.put("id", a.babyId);
        student.put("nameCn", "宝贝");
        Map<String, Object> parent = new LinkedHashMap<>();
        parent.put("id", a.parentId);
        parent.put("nameCn", "家长 " + a.phone.substring(Math.max(0, a.phone.length() - 4)));
        parent.put("studentList", List.of(student));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("setcookie", List.of(cookie));
        data.put("studentList", students);
        data.put("token", token);
        data.put("extra", Map.of("parent", parent));
        log("login " + a.parentId + " (+" + a.countryCode + " " + a.phone + ")");
        return reply(OK, "ok", data);
    }

    private static List<Map<String, String>> regions() {
        String[][] rows = {{"1", "China", "中国", "CN", "86"}, {"2", "Hong Kong", "中国香港", "HK", "852"},
                {"3", "Macao", "中国澳门", "MO", "853"}, {"4", "Taiwan", "中国台湾", "TW", "886"},
                {"5", "United States", "美国", "US", "1"}, {"6", "United Kingdom", "英国", "GB", "44"},
                {"7", "Singapore", "新加坡", "SG", "65"}, {"8", "Japan", "日本", "JP", "81"}};
        List<Map<String, String>> out = new ArrayList<>();
        for (String[] r : rows) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("id", r[0]);
            m.put("country", r[1]);
            m.put("countryCnName", r[2]);
            m.put("enCode", r[3]);
            m.put("countryCode", r[4]);
            m.put("weight", String.valueOf(100 - Integer.parseInt(r[0])));
            out.add(m);
        }
        return out;
    }

    // ---- plumbing ----
    private static Map<String, Object> reply(int code, String desc, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("desc", desc);
        m.put("data", data);
        return m;
    }

    private static String key(String cc, String phone) {
        return cc + "|" + phone;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String orDefault(String s, String d) {
        return isEmpty(s) ? d : s;
    }

    /** The app's HTTP factory adds the device's common parameters to each request (ComInterceptor); logged, not used. */
    private static final String[] COMMON_PARAMS = {"uid", "app", "vn", "vc", "os", "ovn", "ovc", "mod", "man", "dis",
            "den", "net", "apn", "aid"};

    private static void logCommonParams(String path, Map<String, String> query, Map<String, String> params) {
        StringBuilder line = new StringBuilder();
        for (String k : COMMON_PARAMS) {
            String v = params.containsKey(k) ? params.get(k) : query.get(k);
            if (v != null) line.append(' ').append(k).append('=').append(v);
        }
        if (line.length() > 0) log("common parameters on " + path + ":" + line);
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static Map<String, String> parseJson(byte[] body) {
        Map<String, String> m = new HashMap<>();
        String s = new String(body, StandardCharsets.UTF_8).trim();
        if (!s.startsWith("{")) return m;
        JsonObject o = JsonParser.parseString(s).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet())
            if (e.getValue().isJsonPrimitive()) m.put(e.getKey(), e.getValue().getAsString());
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String text, String type) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
        ex.close();
    }
}
