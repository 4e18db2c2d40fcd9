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
        EvaluateConfig.appId = options.getServerUrl();
        EvaluateConfig.sessionToken = options.getRefText();
        String recordPath = options.getRecordPath();
        if (!TextUtils.isEmpty(recordPath)) {
            EvaluateConfig.baseUrl = recordPath;
        }
        String chivoxUrl = options.getUserToken();
        if (!TextUtils.isEmpty(chivoxUrl)) {
            EvaluateConfig.chivoxUrl = chivoxUrl;
        }
    }
}
