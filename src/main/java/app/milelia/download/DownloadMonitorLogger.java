/*
 * Receives the download-and-release error callbacks and writes each one to the debug log under the
 * "milelia_monitor" tag with the failing path; it only logs, so none of these errors changes
 * control flow.
 */
package app.milelia.download;

import android.util.Log;

import cn.com.cyvonex.libs.milelia.filemanager.DownloadAndReleaseMonitor;

public final class DownloadMonitorLogger implements DownloadAndReleaseMonitor {

  @Override
  public void onBsPathError(String errorBack) {
    Log.d("milelia_monitor", "onBsPathError: path=" + errorBack);
  }

  @Override
  public void onUnZipFileError(String errorBack) {
    Log.d("milelia_monitor", "onUnZipFileError: path=" + errorBack);
  }

  @Override
  public void onMD5CheckError(String errorBack, String msg) {
    // The second argument is written to the log as the local MD5 value.
    Log.d("milelia_monitor", "onMD5CheckError: path=" + errorBack + ";localMD5=" + msg);
  }

  @Override
  public void onDownloadError(String errorBack) {
    Log.d("milelia_monitor", "onDownloadError: path=" + errorBack);
  }

  @Override
  public void onRouterConfigFileNoExist(String errorBack) {
    Log.d("milelia_monitor", "onRouterConfigFileNoExist: path=" + errorBack);
  }
}
