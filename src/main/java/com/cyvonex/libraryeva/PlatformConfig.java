/*
 * Writes SDK settings into static global configuration fields. setISCPConfig copies values from
 * EvaluateOptions into EvaluateConfig, and the deprecated setChivoxConfig stores a ChivoxConfig
 * object. Both reject a null argument with NullPointerException.
 */
package com.cyvonex.libraryeva;

import android.text.TextUtils;

import com.cyvonex.libraryeva.chivox.ChivoxConfig;
import com.cyvonex.libraryeva.chivox.Constants;

import app.config3.EvaluateConfig;
import app.config3.EvaluateOptions;

public class PlatformConfig {

    @Deprecated
    public static void setChivoxConfig(ChivoxConfig chivoxConfig) {
        if (chivoxConfig == null)
            throw new NullPointerException("the ChivoxConfig can not be null");
        Constants.chivoxConfig = chivoxConfig;
    }


    /**
     * 配置ISCP应用参数
     */
    public static void setISCPConfig(EvaluateOptions options){
        if (options == null)
            throw new NullPointerException("the ISCPConfig can not be null");
        // appId and sessionToken are overwritten even when the options return null.
        EvaluateConfig.appId = options.getAppId();
        EvaluateConfig.sessionToken = options.getSessionToken();
        String baseUrl = options.getBaseUrl();
        // An empty or null URL keeps whatever value EvaluateConfig already holds, so defaults
        // survive partial options.
        if (!TextUtils.isEmpty(baseUrl)) {
            EvaluateConfig.baseUrl = baseUrl;
        }
        String chivoxUrl = options.getChivoxUrl();
        if (!TextUtils.isEmpty(chivoxUrl)) {
            EvaluateConfig.chivoxUrl = chivoxUrl;
        }
    }
}
