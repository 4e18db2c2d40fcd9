/*
 * Runs at application start through the ApplicationLifecycleCallbacks hook and sets up logging
 * from the loaded app config. onCreate copies the vendor Log and APM sections into a CommonConfig,
 * initialises the VKAELoggerClient singleton with it, and then registers common event fields
 * (device id, names, channel, platform, version) with VKAESensorLog. The other callbacks do
 * nothing.
 */
package com.cyvonex.appengine.vklog;

import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.cyvonex.appengine.vkconfig.ConfigBean;
import com.cyvonex.appengine.vklog.bean.VKAEBean;
import com.cyvonex.appengine.vklog.sensor.VKAESensorLog;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import app.config2.AppConfig;
import app.playback.net.params.DeviceInfo;
import app.util.DeviceUtils2;

public class AELogMedusa implements ApplicationLifecycleCallbacks {


    /**
     * Returns at once when the config, its vendor or its Log section is missing, and then the
     * logging client is never initialised.
     */
    @Override
    public void onCreate(Application application) {
        ConfigBean configBean = AppConfig.getConfig();
        if (configBean == null || configBean.getVendor() == null
                || configBean.getVendor().getLog() == null){
            return;
        }
        ConfigBean.Vendor.Log log = configBean.getVendor().getLog();
        CommonConfig commonConfig = new CommonConfig();
        // Empty or null values are not copied, so CommonConfig's getters fall back to their
        // built-in URL and to the client's cache directory.
        if (!TextUtils.isEmpty(log.getServerUrl())){
            commonConfig.setSaUrl(log.getServerUrl());
        }
        if (!TextUtils.isEmpty(log.getFilePath())){
            commonConfig.setLogPath(log.getFilePath());
        }
        // All three levels are always set here, so CommonConfig's default of 4 never survives; a
        // level missing from the config arrives as 0 and becomes 1.
        commonConfig.setFileLogLevel(changeLevel(log.getDefaultFileLevel()));
        commonConfig.setApmLogLevel(changeLevel(log.getDefaultApmLevel()));
        commonConfig.setSensorLogLevel(changeLevel(log.getDefaultSensorLevel()));
        commonConfig.setDebugMode(log.getDebugMode());
        commonConfig.setSaPrefix(log.getSaPrefix());

        // APM is optional: without an apm section productId stays null and VKAELoggerClient.init
        // skips APM setup.
        if (configBean != null && configBean.getVendor() != null
                && configBean.getVendor().getApm() != null){
            commonConfig.setProductId(configBean.getVendor().getApm().getProductId());
        }

        // Runs before registerCommonParams below, so VKAESensorLog.initSensorConfig, which init
        // calls, is done before the common fields are registered.
        VKAELoggerClient.getInstance().init(application,commonConfig);

        VKAEBean vkaeBean = new VKAEBean();

        vkaeBean.app_device_id = DeviceUtils2.getUid(application);
        vkaeBean.app_name = configBean.getApp_name();
        // product and app_name both take the config's app_name value (the one commented cn), while
        // business takes app_name_en.
        vkaeBean.product = configBean.getApp_name();
        vkaeBean.business = configBean.getApp_name_en();
        // channel_id is the app's distribution channel.
        vkaeBean.channel_id = DeviceInfo.getChannel(application);
        vkaeBean.platform = "Android";
        vkaeBean.app_build_version = DeviceUtils2.getVersionName(application);

        VKAESensorLog.registerCommonParams(vkaeBean);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int i) {

    }

    // maps the configured level 1..5 to a log priority bit
    private int changeLevel(int level){
        // Each level n from 1 to 5 gives 1 << (n-1), so 3 gives 4 and 5 gives 16; any other value,
        // including 0 from an unset config field, gives 1.
        switch (level){
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 4;
            case 4:
                return 8;
            case 5:
                return 16;
            default:
                    return 1;
        }
    }
}
