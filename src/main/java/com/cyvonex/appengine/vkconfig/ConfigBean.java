/*
 * Holds the app configuration as plain public fields with matching getters and setters, laid out
 * so a JSON mapper such as Gson can fill it by field name. It has the top-level app names and
 * identifiers, and a Vendor object whose nested classes group the settings for MatchingCloud,
 * crash upload, share, APM, log and push. Each nested class is a non-static inner class, so
 * building one in code needs an enclosing instance (for example configBean.new Vendor()). @Keep
 * keeps R8/ProGuard from renaming these classes and fields, so the field names keep matching the
 * config keys. AELogMedusa reads the Log and APM sections from it at application start.
 */
package com.cyvonex.appengine.vkconfig;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * app-config 的java 对象
 **/
@Keep
public class ConfigBean implements Serializable{
    public String app_name;//cn
    public String app_name_en;//English

    public String app;//包名
    public String package_name;//单独app包名
    public String appId;//app-id
    public String appScheme;//预留schem

    /**
     * Null when the config has no vendor section; AELogMedusa checks this and the Log section, and
     * skips all logging setup when either is missing.
     */
    public Vendor vendor;

    public String getApp() {
        return app;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppScheme() {
        return appScheme;
    }

    public String getApp_name_en() {
        return app_name_en;
    }

    public String getPackage_name() {
        return package_name;
    }

    public Vendor getVendor() {
        return vendor;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppScheme(String appScheme) {
        this.appScheme = appScheme;
    }

    public void setApp_name_en(String app_name_en) {
        this.app_name_en = app_name_en;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setVendor(Vendor vendor) {
        this.vendor = vendor;
    }

    /**
     * Groups the third-party settings; any section absent from the config stays null, so callers
     * check each one before use, as AELogMedusa does for log and apm.
     */
    @Keep
    public class Vendor {
        public MatchingCloud matchingCloud;
        /**
         * The field is named crashReport but typed CrashUpload. getCrashUpload and getCrashReport
         * both return it; the config names it crashUpload.
         */
        @com.google.gson.annotations.SerializedName("crashUpload")
        public CrashUpload crashReport;
        public Share share;
        public APM apm;
        public Log log;
        public Push push;

        public APM getApm() {
            return apm;
        }

        public void setApm(APM apm) {
            this.apm = apm;
        }

        public MatchingCloud getMatchingCloud() {
            return matchingCloud;
        }

        public void setMatchingCloud(MatchingCloud matchingCloud) {
            this.matchingCloud = matchingCloud;
        }

        /**
         * app性能检测
         */
        @Keep
        public class APM{
            /**
             * Copied into CommonConfig.productId; when it is null or empty, VKAELoggerClient skips
             * APM setup and setUserId does not pass user ids to APM.
             */
            public String productId;

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }
        }

        /**
         * app 埋点部分
         */
        public Log getLog() {
            return log;
        }

        public void setLog(Log log) {
            this.log = log;
        }

        /**
         * Raw log settings; the three level ints are config values from 1 to 5 that
         * AELogMedusa.changeLevel turns into priority bits, and serverUrl and filePath are copied
         * only when non-empty, so CommonConfig otherwise uses its own defaults.
         */
        @Keep
        public class Log{

            public String serverUrl; //埋点上传的地址
            public String filePath; //文件保存路径
            /**
             * An int left out of the config stays 0, which changeLevel maps to 1 rather than to
             * CommonConfig's default of 4.
             */
            public int defaultFileLevel; //默认保存到文件的级别
            public int defaultSensorLevel; //默认发送神策的级别
            public int defaultApmLevel; //默认发送APM检测的级别
            /**
             * Sensor debug mode is switched on only when this is true and
             * ApplicationHelper.isDebug() also returns true, as VKAELoggerClient.init combines
             * them.
             */
            public boolean debugMode;
            /**
             * Copied into CommonConfig as it is, even when null or empty, unlike serverUrl and
             * filePath.
             */
            public String saPrefix;

            public String getServerUrl() {
                return serverUrl;
            }

            public void setServerUrl(String serverUrl) {
                this.serverUrl = serverUrl;
            }

            public String getFilePath() {
                return filePath;
            }

            public void setFilePath(String filePath) {
                this.filePath = filePath;
            }

            public int getDefaultFileLevel() {
                return defaultFileLevel;
            }

            public void setDefaultFileLevel(int defaultFileLevel) {
                this.defaultFileLevel = defaultFileLevel;
            }

            public int getDefaultSensorLevel() {
                return defaultSensorLevel;
            }

            public void setDefaultSensorLevel(int defaultSensorLevel) {
                this.defaultSensorLevel = defaultSensorLevel;
            }

            public int getDefaultApmLevel() {
                return defaultApmLevel;
            }

            public void setDefaultApmLevel(int defaultApmLevel) {
                this.defaultApmLevel = defaultApmLevel;
            }

            public boolean getDebugMode() {
                return debugMode;
            }

            public void setDebugMode(boolean debugMode) {
                this.debugMode = debugMode;
            }

            public String getSaPrefix() {
                return saPrefix;
            }

            public void setSaPrefix(String saPrefix) {
                this.saPrefix = saPrefix;
            }
        }
        /**
         * app 推送部分
         */
        @Keep
        public class Push{

            /**
             * The channel fields describe a notification channel: id, name, description, and
             * whether lights and vibration are enabled; the booleans read false when the config
             * omits them.
             */
            public String channelId;
            public String channelName;
            public String channelDescription;
            public boolean channelEnableLights;
            public boolean channelEnableVibration;
            public String appKey;
            public String appSecret;
            public boolean debugMode;
            public String logNo;

            /**
             * One sub-object per push vendor; each stays null when its section is missing from the
             * config.
             */
            public HuaWei huaWei;
            public XiaoMi xiaoMi;
            /**
             * This field and the next share their type's name; Gson keys by field name, so the
             * config keys must be OppO and ViVo, while the others are huaWei, xiaoMi and meiZu.
             */
            public OppO OppO;
            public ViVo ViVo;
            public MeiZu meiZu;

            public String getChannelId() {
                return channelId;
            }

            public void setChannelId(String channelId) {
                this.channelId = channelId;
            }

            public String getChannelName() {
                return channelName;
            }

            public void setChannelName(String channelName) {
                this.channelName = channelName;
            }

            public String getChannelDescription() {
                return channelDescription;
            }

            public void setChannelDescription(String channelDescription) {
                this.channelDescription = channelDescription;
            }

            public boolean getChannelEnableLights() {
                return channelEnableLights;
            }

            public void setChannelEnableLights(boolean channelEnableLights) {
                this.channelEnableLights = channelEnableLights;
            }

            public boolean getChannelEnableVibration() {
                return channelEnableVibration;
            }

            public void setChannelEnableVibration(boolean channelEnableVibration) {
                this.channelEnableVibration = channelEnableVibration;
            }

            public String getAppKey() {
                return appKey;
            }

            public void setAppKey(String appKey) {
                this.appKey = appKey;
            }

            public String getAppSecret() {
                return appSecret;
            }

            public void setAppSecret(String appSecret) {
                this.appSecret = appSecret;
            }

            public boolean getDebugMode() {
                return debugMode;
            }

            public void setDebugMode(boolean debugMode) {
                this.debugMode = debugMode;
            }

            public String getLogNo() {
                return logNo;
            }

            public void setLogNo(String logNo) {
                this.logNo = logNo;
            }


            public HuaWei getHuaWei() {
                return huaWei;
            }

            public void setHuaWei(HuaWei huaWei) {
                this.huaWei = huaWei;
            }

            public XiaoMi getXiaoMi() {
                return xiaoMi;
            }

            public void setXiaoMi(XiaoMi xiaoMi) {
                this.xiaoMi = xiaoMi;
            }

            public OppO getOppO() {
                return OppO;
            }

            public void setOppO(OppO oppO) {
                this.OppO = oppO;
            }

            public ViVo getViVo() {
                return ViVo;
            }

            public void setViVo(ViVo viVo) {
                this.ViVo = viVo;
            }

            public MeiZu getMeiZu() {
                return meiZu;
            }

            public void setMeiZu(MeiZu meiZu) {
                this.meiZu = meiZu;
            }


            @Keep
            public class HuaWei{
                public String appId;

                public String getAppId() {
                    return appId;
                }

                public void setAppId(String appId) {
                    this.appId = appId;
                }
            }

            @Keep
            public class XiaoMi{
                public String appId;
                public String appKey;

                public String getAppId() {
                    return appId;
                }

                public void setAppId(String appId) {
                    this.appId = appId;
                }

                public String getAppKey() {
                    return appKey;
                }

                public void setAppKey(String appKey) {
                    this.appKey = appKey;
                }
            }

            /**
             * Carries appKey and appSecret, whereas XiaoMi, ViVo and MeiZu carry appId and appKey
             * and HuaWei carries only appId.
             */
            @Keep
            public class OppO{
                public String appKey;
                public String appSecret;

                public String getAppKey() {
                    return appKey;
                }

                public void setAppKey(String appKey) {
                    this.appKey = appKey;
                }

                public String getAppSecret() {
                    return appSecret;
                }

                public void setAppSecret(String appSecret) {
                    this.appSecret = appSecret;
                }
            }

            @Keep
            public class ViVo{
                public String appId;
                public String appKey;

                public String getAppId() {
                    return appId;
                }

                public void setAppId(String appId) {
                    this.appId = appId;
                }

                public String getAppKey() {
                    return appKey;
                }

                public void setAppKey(String appKey) {
                    this.appKey = appKey;
                }
            }

            @Keep
            public class MeiZu{
                public String appId;
                public String appKey;

                public String getAppId() {
                    return appId;
                }

                public void setAppId(String appId) {
                    this.appId = appId;
                }

                public String getAppKey() {
                    return appKey;
                }

                public void setAppKey(String appKey) {
                    this.appKey = appKey;
                }
            }

        }

        public Push getPush() {
            return push;
        }

        public void setPush(Push push) {
            this.push = push;
        }

        /**
         * matchingCloud
         */
        @Keep
        public class MatchingCloud {
            /**
             * Values are only held here; like the other sections, its boolean reads false when the
             * config leaves it out.
             */
            public String appKey;
            public String appSecret;
            public boolean debugMode;
            public String userId;

            public String getAppKey() {
                return appKey;
            }

            public void setAppKey(String appKey) {
                this.appKey = appKey;
            }

            public String getAppSecret() {
                return appSecret;
            }

            public void setAppSecret(String appSecret) {
                this.appSecret = appSecret;
            }

            public boolean getDebugMode() {
                return debugMode;
            }

            public void setDebugMode(boolean debugMode) {
                this.debugMode = debugMode;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }


        /**
         * CrashUpload
         */
        @Keep
        public class CrashUpload {

            /**
             * development and debugMode are separate flags, and both read false when their keys
             * are absent.
             */
            public boolean development;
            public boolean debugMode;
            public String channel;
            public String appId;

            public boolean getDevelopment() {
                return development;
            }

            public void setDevelopment(boolean development) {
                this.development = development;
            }

            public boolean getDebugMode() {
                return debugMode;
            }

            public void setDebugMode(boolean debugMode) {
                this.debugMode = debugMode;
            }

            public String getChannel() {
                return channel;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }

            public String getAppId() {
                return appId;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }
        }


        public Share getShare() {
            return share;
        }

        public void setShare(Share share) {
            this.share = share;
        }

        @Keep
        public class Share{
            public WeiXinConfig weiXin;

            public WeiXinConfig getWeiXin() {
                return weiXin;
            }

            public void setWeiXin(WeiXinConfig weiXin) {
                this.weiXin = weiXin;
            }

            public class WeiXinConfig{
                /**
                 * Reads false when the key is absent.
                 */
                public boolean enabled;
                public String appId;

                public String getAppId() {
                    return appId;
                }

                public void setAppId(String appId) {
                    this.appId = appId;
                }

                public boolean getEnabled() {
                    return enabled;
                }

                public void setEnabled(boolean enabled) {
                    this.enabled = enabled;
                }
            }
        }


        public CrashUpload getCrashUpload() {
            return crashReport;
        }

        public CrashUpload getCrashReport() {
            return crashReport;
        }

        /**
         * The only setter for crashReport; no setCrashUpload exists to pair with getCrashUpload.
         */
        public void setCrashReport(CrashUpload crashReport) {
            this.crashReport = crashReport;
        }

    }
}
