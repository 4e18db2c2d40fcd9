/*
 * Runs the application's startup setup from the application and a directory path. It records the
 * application, turns off the helper and debug flags, points the disk logger at appDirPath, sets
 * the product tag, and starts Fresco with the pipeline that ImageConfig builds.
 */
package app.support;

import android.app.Application;

import com.cyvonex.appengine.module_controller.bean.AEAccount;
import com.cyvonex.appengine.utils.ApplicationHelper;

import app.logging2.DiskLogger;
import app.util.AppContext;
import com.facebook.drawee.backends.pipeline.Fresco;

public class AppBootstrap {

    public static void init(Application application, String appDirPath) {
        AppContext.setApplication(application);
        AppContext.setEnabled(false);
        ApplicationHelper.setDebug(false);
        DiskLogger.getLogger().init(0L, appDirPath);
        AEAccount.productTag = "dinotv";
        Fresco.initialize(application, new ImageConfig().getImagePipeline(application));
    }
}
