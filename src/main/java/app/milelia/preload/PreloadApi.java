package app.milelia.preload;

import android.content.Context;
import android.text.TextUtils;

import app.milelia.AppInfoUtils2;
import milelia.log.Logger2;

import cn.com.cyvonex.libs.milelia.MileLia;
import cn.com.cyvonex.libs.milelia.config.ConfigContract;
import cn.com.cyvonex.libs.milelia.config.PlatformBean;
import cn.com.cyvonex.libs.milelia.config.PlatformContract;

import f.f.e.h_2;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import n.D;
import n.G;
import n.z;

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
      if (!TextUtils.isEmpty(resultObj.getString("data"))) {
        JSONObject dataObj = resultObj.getJSONObject("data");
        if (dataObj != null) {
          PlatformBean data = new h_2().a(dataObj.toString(), PlatformBean.class);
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

  public static void requestPlatformData(Context context, D okHttpClient, String projectId, String releaseRule, PlatformContract platformContract) {
    if (okHttpClient == null) {
      Logger2.log("");
      return;
    }

    z.a_2 httpUrlBuilder = z.d(baseUrl + sourcePath).j();
    //添加预加载H5模块版本号
    TreeMap<String, String> params = buildSignParams(context, projectId, releaseRule);

    // 创建签名数据
    final StringBuffer sb = new StringBuffer();
    Set<Map.Entry<String, String>> entrySet = params.entrySet();
    for (Map.Entry<String, String> entry : entrySet) {
      String key = entry.getKey();
      String value = entry.getValue();
      httpUrlBuilder.b(key, value);
      sb.append(key).append("=").append(value).append("&");
    }

    httpUrlBuilder.b("sign", AppInfoUtils2.sign(sb.toString().substring(0, sb.length() - 1)));


    G.a_2 requestBuilder = new G.a_2();
    G request = requestBuilder
        .a(httpUrlBuilder.a())
        .a();

    okHttpClient
        .newCall(request)
        .enqueue(new PlatformDataCallback(platformContract));
  }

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

  public static void requestConfigData(D okHttpClient, ConfigContract configContract) {
    if (okHttpClient == null) {
      Logger2.log("");
      return;
    }

    z.a_2 httpUrlBuilder = z.d(baseUrl + configPath).j();
    G.a_2 requestBuilder = new G.a_2();
    G request = requestBuilder
        .a(httpUrlBuilder.a())
        .a();

    okHttpClient
        .newCall(request)
        .enqueue(new ConfigDataCallback(configContract));
  }
}
