/*
 * Builds and sends the two preload HTTP requests and parses the platform answer.
 * requestPlatformData takes sorted parameters from buildSignParams, adds each one as a query
 * parameter, signs their joined text and appends the result as "sign". It then enqueues the call
 * with a PlatformDataCallback, whose success path comes back through dispatchPlatformData to
 * parsePlatformData. requestConfigData sends an unsigned request with a ConfigDataCallback. Both
 * methods return at once, and results reach the contract from OkHttp's background callback thread.
 */
package app.milelia.preload;

import android.content.Context;
import android.text.TextUtils;

import app.milelia.AppInfoUtils2;
import milelia.log.Logger2;

import cn.com.cyvonex.libs.milelia.MileLia;
import cn.com.cyvonex.libs.milelia.config.ConfigContract;
import cn.com.cyvonex.libs.milelia.config.PlatformBean;
import cn.com.cyvonex.libs.milelia.config.PlatformContract;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class PreloadApi {
  public static final String baseUrl = "https://mobile.preload-service.example/rest/gw";
  /**
   * 获取 H5 静态资源的内容
   */
  public static final String sourcePath = "/offline-admin/api/preload/h5/static/source";
  /**
   * 获取 H5 预加载的配置列表
   */
  public static final String configPath = "/offline-admin/api/preload/h5/static/config";

  public static void dispatchPlatformData(String result, PlatformContract platformContract) {
    parsePlatformData(result, platformContract);
  }

  public static void parsePlatformData(String result, PlatformContract platformContract) {
    try {
      JSONObject resultObj = new JSONObject(result);
      // A missing "data" throws JSONException and ends in the catch; an empty value reports the
      // whole response text as the failure message.
      if (!TextUtils.isEmpty(resultObj.getString("data"))) {
        // getJSONObject throws when "data" is not an object, which also ends in the catch.
        JSONObject dataObj = resultObj.getJSONObject("data");
        if (dataObj != null) {
          PlatformBean data = new Gson().fromJson(dataObj.toString(), PlatformBean.class);
          platformContract.getPlatformDataSuccess(data);
        } else {
          platformContract.getPlatformDataFailed("data is null");
        }
      } else {
        platformContract.getPlatformDataFailed("" + result);
      }
    } catch (JSONException e) {
      platformContract.getPlatformDataFailed("" + result);
      Logger2.log("" + result);
    }
  }

  public static void requestPlatformData(Context context, OkHttpClient okHttpClient, String projectId, String releaseRule, PlatformContract platformContract) {
    if (okHttpClient == null) {
      Logger2.log("");
      return;
    }

    HttpUrl.Builder httpUrlBuilder = HttpUrl.parse(baseUrl + sourcePath).newBuilder();
    //添加预加载H5模块版本号
    TreeMap<String, String> params = buildSignParams(context, projectId, releaseRule);

    // 创建签名数据
    final StringBuffer sb = new StringBuffer();
    // TreeMap iterates keys in ascending order, so the query parameters and the signed text follow
    // one fixed key order whatever the insertion order.
    Set<Map.Entry<String, String>> entrySet = params.entrySet();
    for (Map.Entry<String, String> entry : entrySet) {
      String key = entry.getKey();
      String value = entry.getValue();
      httpUrlBuilder.addQueryParameter(key, value);
      sb.append(key).append("=").append(value).append("&");
    }

    // The trailing "&" is cut before signing, so "a=1&b=2&" is signed as "a=1&b=2".
    // buildSignParams always puts seven keys, so the buffer is never empty here, and "sign" itself
    // is left out of the signed text.
    httpUrlBuilder.addQueryParameter("sign", AppInfoUtils2.sign(sb.toString().substring(0, sb.length() - 1)));


    Request.Builder requestBuilder = new Request.Builder();
    Request request = requestBuilder
        .url(httpUrlBuilder.build())
        .build();

    okHttpClient
        .newCall(request)
        .enqueue(new PlatformDataCallback(platformContract));
  }

  /**
   * Collects the values that are both sent and signed. The millisecond timestamp makes each
   * signature differ, and the module version comes from the MileLia singleton for this project.
   */
  public static TreeMap<String, String> buildSignParams(Context context, String projectId, String releaseRule) {
    final TreeMap<String, String> params = new TreeMap<>();
    long currentTime = System.currentTimeMillis();
    params.put("", "Android");
    params.put("appVersion", AppInfoUtils2.getAppVersion(context));
    params.put("packageName", AppInfoUtils2.getPackageName(context));
    params.put("projectId", projectId);
    params.put("releaseRule", releaseRule);
    params.put("version", MileLia.getInstance().getModuleVersion(projectId));
    params.put("timeStamp", "" + currentTime);
    return params;
  }

  public static void requestConfigData(OkHttpClient okHttpClient, ConfigContract configContract) {
    if (okHttpClient == null) {
      Logger2.log("");
      return;
    }

    HttpUrl.Builder httpUrlBuilder = HttpUrl.parse(baseUrl + configPath).newBuilder();
    Request.Builder requestBuilder = new Request.Builder();
    Request request = requestBuilder
        .url(httpUrlBuilder.build())
        .build();

    okHttpClient
        .newCall(request)
        .enqueue(new ConfigDataCallback(configContract));
  }

  /**
   * Invokes a public no-argument static method by name; getMethod finds only public methods,
   * including inherited ones.
   */
  public static Object invokeStatic(Class clazz, String methodName) throws Exception {
    return clazz.getMethod(methodName).invoke(null);
  }

  /**
   * Resolves a public method on the target's runtime class by name and parameter types, then
   * invokes it; lookup and invocation exceptions propagate to the caller.
   */
  public static Object invokeMethod(Object target, String methodName, Class[] types, Object[] args) throws Exception {
    Method method = target.getClass().getMethod(methodName, types);
    method.setAccessible(true);
    return method.invoke(target, args);
  }
}
