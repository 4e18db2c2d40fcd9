/*
 * Static helpers for a native-to-WebView bridge. parseArgument and parsePrimitive turn string
 * arguments from JavaScript into the Java types that a bridge method declares. getModule creates
 * and caches HyperModule instances named in HyperEngine's module registry. buildBridgeMessage and
 * buildReceiveScript wrap a reply into a javascript: URL that calls the page's receive function.
 * The remaining helpers gather device, network, package and carrier details into JSON, build HTTP
 * status reports serialized with fastjson, and convert org.json trees into plain maps and lists;
 * the Gson instance and the module cache are static state created on first use.
 */
package hyper.bridge;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.PermissionChecker;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.webview.HttpStatusBean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 混合开发工具类
 */
public class WebBridgeUtils {

    /**
     * Stays null until the first getJsonConverter call creates it, so reads should go through that
     * method rather than this field.
     */
    public static Gson jsonConverter;
    /**
     * Cache filled by getModule, so a name stays mapped to the first instance created for it.
     */
    public static final Map<String, HyperModule> modules = new HashMap<>();

    // Method 定义的参数列表全部都是字符串，有泛型就看泛型，没有就直接转换
    public static Object parseArgument(String argument, Type type){
        // 1、普通类
        if (type instanceof Class){
            if (type.equals(String.class)){
                return argument;
            }

            // Boolean.valueOf gives true only for "true" in any letter case, so "1" or "yes"
            // become false. A boxed Boolean parameter is not caught here; it falls through to
            // parsePrimitive and gets -1.
            if (type.equals(boolean.class)){
                return Boolean.valueOf(argument);
            }

            // 这里需要如何确认是哪一种数字
            return parsePrimitive(type, argument);
        }

        // 2、参数化类型，List or Map
        if (type instanceof ParameterizedType){
            // Only the Map and List raw types are handled below; any other parameterized type,
            // such as Set<String>, falls through to the IllegalArgumentException.
            ParameterizedType parameterizedType = (ParameterizedType) type;

            // 对应 JsMethod 实际上 Type 不就是 Map 就是 List
            Type types = parameterizedType.getRawType();

            // 那就是想要 Map 类型
            if (types.equals(Map.class)){
                // The target is always HashMap<String, V>, where V is the declared value type, so
                // keys are read as strings whatever key type the parameter declares. Malformed
                // JSON yields an immutable empty map instead of an error.
                Type parameterized = TypeToken.getParameterized(HashMap.class, String.class, parameterizedType.getActualTypeArguments()[1]).getType();
                try {
                    return getJsonConverter().fromJson(argument, parameterized);
                } catch (JsonSyntaxException jse){
                    return Collections.emptyMap();
                }
            }

            // 那就是想要 List 类型
            if (types.equals(List.class)){
                // A List<E> parameter is read as ArrayList<E> in the same way, and malformed JSON
                // gives an immutable empty list.
                Type parameterized = TypeToken.getParameterized(ArrayList.class, parameterizedType.getActualTypeArguments()[0]).getType();
                try {
                    return getJsonConverter().fromJson(argument, parameterized);
                } catch (JsonSyntaxException jse){
                    return Collections.emptyList();
                }
            }
        }

        // 否则就是啥都不是
        throw new IllegalArgumentException("JsMethod 参数类型非法！");
    }

    public static Gson getJsonConverter() {
        // The first call creates the shared instance, and later calls reuse it.
        if (jsonConverter == null){
            jsonConverter = new Gson();
        }
        return jsonConverter;
    }

    // 根据 Module 的名字获取 HyperModule 的实现类
    public static HyperModule getModule(String module) {
        // Checking the cache first means repeat lookups of a name reuse the instance already
        // built.
        if (modules.containsKey(module)){
            return modules.get(module);
        }

        if (HyperEngine.getModuleClasses().containsKey(module)) {
            // The class needs a public no-argument constructor; any reflection failure is printed
            // and leaves hyperModule null.
            Class<? extends HyperModule> aClass = (Class) HyperEngine.getModuleClasses().get(module);

            HyperModule hyperModule = null;
            try {
                hyperModule = aClass.getConstructor().newInstance();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // The result is cached even when null, so a name whose construction failed keeps
            // returning null without another attempt. Names absent from HyperEngine's registry
            // return null and are not cached.
            modules.put(module, hyperModule);

            return hyperModule;
        }

        return null;
    }

    // 网络类型：wifi 为 "0"，否则为移动网络的子类型，无网络为空串
    public static String getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return "";
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            return "";
        }
        // Mobile networks report their subtype number, so LTE gives "13"; the empty string covers
        // both a missing service and no active network.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "0" : String.valueOf(info.getSubtype());
    }

    // 版本名称
    public static String getVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A failed package lookup gives null rather than an empty string.
            return null;
        }
    }

    public static String appendTimestamp(String url) {
        // No separator is added, so the caller supplies it: "page.html?t=" gets the current epoch
        // milliseconds appended directly.
        return url + System.currentTimeMillis();
    }

    public static JSONObject getDeviceInfo(Context context) {
        Context app = context.getApplicationContext();

        JSONObject headers = new JSONObject();

        String androidId = Settings.Secure.getString(app.getContentResolver(), "android_id");
        String packageName = app.getPackageName();
        PackageInfo pInfo = null;
        try {
            pInfo = app.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception ignored) {
        }

        String versionName = pInfo.versionName;
        if (versionName == null) {
            versionName = "";
        }
        // versionCode is reported as 0 whenever versionName is null, even if the package has a
        // code.
        int versionCode = pInfo.versionName == null ? 0 : pInfo.versionCode;
        String osVer = Build.VERSION.RELEASE;
        String osVerCode = String.valueOf(Build.VERSION.SDK_INT);
        String model = Build.MODEL;
        String brand = Build.MANUFACTURER;
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        // Height comes first, so a screen 1080 wide and 2340 tall gives "2340_1080".
        String display = dm.heightPixels + "_" + dm.widthPixels;
        String density = String.valueOf(dm.density);
        String networkType = getNetworkType(app);
        String app1 = app.getPackageName();
        // Holds the carrier name from getOperatorName, which is sent under the "apn" key.
        String appName = getOperatorName(app);

        // The keys are short codes, and "os" is always the literal "a". If a JSONException occurs,
        // the fields put before it stay in the object.
        try {
            headers.put("uid", androidId);
            headers.put("app", HyperEngine.appName);
            headers.put("vn", versionName);
            headers.put("vc", versionCode);
            headers.put("os", "a");
            headers.put("ovn", osVer);
            headers.put("ovc", osVerCode);
            headers.put("mod", model);
            headers.put("man", brand);
            headers.put("dis", display);
            headers.put("den", density);
            headers.put("net", networkType);
            headers.put("aid", app1);
            headers.put("apn", appName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return headers;
    }


    public static String getAppLabel(Context context) {
        try {
            // Reads the label through its resource id from the app's resources; a failed package
            // lookup returns null.
            int labelRes = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 根据基本数据类型 string 转换为基本数据类型
    public static Object parsePrimitive(Type type, String argument) {
        // Only int, double and float are parsed. Parse failures give -1, 0.0 and 0f respectively,
        // so "1.5" for an int parameter gives -1.
        if (type.equals(int.class)) {
            try {
                return Integer.valueOf(argument);
            } catch (NumberFormatException e) {
                Log.w("hyper", e.getMessage() + " can`t cast to Integer ");
                return -1;
            }
        }

        if (type.equals(double.class)) {
            try {
                return Double.valueOf(argument);
            } catch (NumberFormatException e) {
                Log.w("hyper", e.getMessage() + " can`t cast to Double ");
                return 0.0D;
            }
        }

        if (type.equals(float.class)) {
            try {
                return Float.valueOf(argument);
            } catch (NumberFormatException e) {
                Log.w("hyper", e.getMessage() + " can`t cast to Float ");
                return 0f;
            }
        }

        // Any other type, including long and boxed numbers, returns Integer -1.
        Log.w("hyper","There is no support cast number type, return -1");
        return -1;
    }


    /**
     * 解析 URI 请求参数
     * @param uri Uri
     * @return JSONObject
     */
    public static JSONObject parseQueryParams(Uri uri) {
        JSONObject jsonObject = new JSONObject();
        if (uri != null) {
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            if (queryParameterNames != null && !queryParameterNames.isEmpty()) {
                // Each distinct name appears once with its first value, so "?a=1&a=2" yields
                // {"a":"1"}. A null uri or a uri without a query gives an empty object.
                for (String parameterName : queryParameterNames) {
                    String parameterValue = uri.getQueryParameter(parameterName);
                    try {
                        jsonObject.put(parameterName, parameterValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return jsonObject;
    }

    /** 两个方法可以放到工具包里面去 */
    public static Map<String, Object> jsonObjectToMap(JSONObject jsonObject) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.get(key);

            // JSONObject.NULL is neither an array nor an object, so it is kept as that sentinel
            // rather than turned into Java null.
            if (value instanceof JSONArray) {
                // Recursing with jsonArrayToList makes nested arrays and objects plain lists and
                // maps at every depth.
                value = jsonArrayToList((JSONArray) value);
            } else if (value instanceof JSONObject){
                value = jsonObjectToMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }



    public static String buildHttpStatusJson(Context context, String url, int responseCode, String method, String errorDesc, String loadTime) {
        HttpStatusBean httpStatusBean = new HttpStatusBean();

        httpStatusBean.setUrl(url);
        httpStatusBean.setResponseTime(loadTime);
        String resCode = responseCode + "";
        httpStatusBean.setResponseCode(resCode);
        // Success means a code from 200 through 299, so 204 gives "true" while 304 or 404 give
        // "false".
        boolean isSuccess = responseCode >= HttpURLConnection.HTTP_OK && responseCode < HttpURLConnection.HTTP_MULT_CHOICE;
        httpStatusBean.setIsSuccess(isSuccess ? "true" : "false");
        String netType = getNetworkType(context);
        httpStatusBean.setNetType(netType);
        // The method and error description are set only when non-empty; otherwise the bean keeps
        // its own defaults.
        if(!TextUtils.isEmpty(method)){
            httpStatusBean.setMethod(method);
        }
        if(!TextUtils.isEmpty(errorDesc)){
            httpStatusBean.setErrorDesc(errorDesc);
        }

        return toJsonString(httpStatusBean);
    }

    public static <T> String toJsonString(T e) {
        if(e == null){
            // null becomes the empty string, not "null".
            return "";
        }

        Class<?> clazz = e.getClass();
        // Integers, longs and strings come back as raw text, so 5 gives "5" and "abc" gives abc
        // without quotes; anything else goes through fastjson.
        if(clazz == int.class  || clazz == Integer.class){
            return "" + e;
        }

        if(clazz == String.class){
            return (String) e;
        }

        if(clazz == long.class || clazz == Long.class){
            return "" + e;
        }

        return JSON.toJSONString(e);
    }

    public static JSONObject toJsonObject(HttpStatusBean httpStatusBean) {
        try {
            return new JSONObject(toJsonString(httpStatusBean));
        } catch (JSONException e) {
            // Returns null when the serialized text does not parse as a JSON object.
            return null;
        }
    }

    public static JSONObject buildBridgeMessage(String moduleName, String methodName, JSONObject data, String callbackId){
        JSONObject jsonObject = new JSONObject();
        try {
            // In org.json, putting a null value removes the key, so a null data or callbackId is
            // left out of the message rather than stored as null.
            jsonObject.put("method", methodName);
            jsonObject.put("module", moduleName);
            jsonObject.put("data", data);
            jsonObject.put("callbackId", callbackId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    // 转义后作为 JS 字符串参数传入
    public static String buildReceiveScript(JSONObject data){
        // Backslashes are doubled first so the escapes added afterwards are not escaped again.
        // This lets the text sit inside a single-quoted JavaScript literal, with U+2028 and U+2029
        // escaped as line terminators; {"a":"x"} becomes {\"a\":\"x\"}.
        String message = data.toString().replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("'","\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\f", "\\f")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
        // Produces a javascript: URL that calls VKAppBridge.receiveFromNative with the message as
        // its only string argument.
        return "javascript:" + "VKAppBridge.receiveFromNative" + "('" + message + "')";
    }

    // 获取当前运营商
    public static String getOperatorName(Context context) {
        TelephonyManager t = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operatorName = "";
        if (t != null) {
            // Sources are tried in order: the network operator name unless the phone is CDMA, then
            // the SIM operator name if the SIM is ready, then fixed subscriber-id prefixes when
            // READ_PHONE_STATE is granted. An unmatched prefix or a denied permission leaves the
            // empty string.
            if (t.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                operatorName = t.getNetworkOperatorName();
            }
            if (TextUtils.isEmpty(operatorName) && t.getSimState() == TelephonyManager.SIM_STATE_READY) {
                operatorName = t.getSimOperatorName();
            }
            if (TextUtils.isEmpty(operatorName)) {
                int permissionCheck = PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    String subscriberId = "";
                    try {
                        // An exception here is printed and leaves subscriberId empty, which
                        // matches none of the prefixes.
                        subscriberId = t.getSubscriberId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (subscriberId != null) {
                        if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002")) {
                            return "中国移动";
                        } else if (subscriberId.startsWith("46001")) {
                            return "中国联通";
                        } else if (subscriberId.startsWith("46003")) {
                            return "中国电信";
                        }
                    }
                }
            }
        }
        return operatorName;
    }

    public static List<Object> jsonArrayToList(JSONArray jsonArray) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        // Keeps the array order and works with jsonObjectToMap through mutual recursion for nested
        // values.
        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = jsonArray.get(i);
            if (value instanceof JSONArray) {
                value = jsonArrayToList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = jsonObjectToMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    public static String fetchMessageQueueScript(){
        // Asks the page's bridge object to hand over its queued messages.
        return "javascript:VKAppBridge.fetchMessageQueue()";
    }

    public static String getMimeType(String url) {
        if (!TextUtils.isEmpty(url)) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (TextUtils.isEmpty(mimeType)) {
                return "*/*";
            }
            return mimeType;
        }
        return "*/*";
    }
}
