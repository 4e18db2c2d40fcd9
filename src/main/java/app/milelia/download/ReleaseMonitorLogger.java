/*
 * Logs release-stage errors with their failing path: asset and unzip failures at debug level under
 * "milelia_monitor", and a missing router config at error level under "milelia".
 */
package app.milelia.download;

import android.util.Log;

import cn.com.cyvonex.libs.milelia.filemanager.ReleaseInnerMonitor;

public final class ReleaseMonitorLogger implements ReleaseInnerMonitor {

  @Override
  public void onReleaseAssetsError(String errorBack) {
    Log.d("milelia_monitor","releaseAssetsError: path="+errorBack);
  }

  @Override
  public void onUnZipFileError(String errorBack) {
    Log.d("milelia_monitor", "onUnZipFileError: path=" + errorBack);
  }

  @Override
  public void onRouterConfigFileNoExist(String errorBack) {
    Log.e("milelia", "onRouterConfigFileNoExist: path=" + errorBack);
  }
}
