/*
 * Holds fixed release build constants: application id, build type, flavor, version, and a JSON
 * config string naming the app, its URL scheme and settings for logging, crash upload and APM.
 */
package app.core;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.learnco.dinotv.hm";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "defaultChannel";
  public static final int VERSION_CODE = 16976384;
  public static final String VERSION_NAME = "1.3.10";
  /**
   * Concatenated into one JSON object; its appScheme value repeats the appScheme constant below,
   * so both must change together.
   */
  public static final String configJson = "{" +
      "  \"app\":\"dinotv\"," +
      "  \"appScheme\": \"vkdinotv\"," +
      "  \"app_name\": \"LEARNCO好课多\"," +
      "  \"app_name_en\": \"DinoTV\"," +
      "  \"package_name\": \"com.learnco.dinotv.hm\"," +
      "  \"vendor\": {" +
      "    \"log\": {" +
      "      \"filePath\": \"\"," +
      "      \"serverUrl\": \"https://sensorsdata.learnco.example/sa?project=universe\"," +
      "      \"defaultFileLevel\": 1," +
      "      \"defaultSensorLevel\": 1," +
      "      \"debugMode\": false," +
      "      \"saPrefix\": \"dinotv\"" +
      "    }," +
      "    \"crashUpload\": {" +
      "      \"appId\": \"YOUR_CRASH_APP_ID\"," +
      "      \"debugMode\": false" +
      "    }," +
      "    \"apm\": {" +
      "      \"productId\": \"YOUR_APM_PRODUCT_ID\"" +
      "    }" +
      "  }" +
      "}";
  public static final String appScheme = "vkdinotv";
}
