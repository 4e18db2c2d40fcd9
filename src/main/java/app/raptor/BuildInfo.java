/*
 * Holds fixed build metadata: a debug flag, the application id, the build type, the version code
 * and name, version strings for two bundled SDKs, and a build environment label.
 */
package app.raptor;

public final class BuildInfo {
  /**
   * Boolean.parseBoolean yields true only for "true", ignoring case, so this is false.
   */
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.cyvonex.raptor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String SEMINOLE_SDK_VERSION = "2.3.9.43";
  public static final String RAPTOR_SDK_NAME = "middleware-raptor";
  public static final String RAPTOR_SDK_VERSION = "2.0.3001";
  public static final String BUILD_ENV = "BUILD_ENV_STAGE";
}
