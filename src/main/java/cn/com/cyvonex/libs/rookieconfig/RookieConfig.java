/*
 * Initializes Orange remote configuration and an ACCS channel from a Builder, then exposes thin
 * wrappers over both. The constructor validates the builder and prepares a debug log file. It then
 * picks hosts by environment, configures Orange with any candidates, and registers lifecycle
 * callbacks and channel services. Its last step starts AccsInitTask on its own thread. The ACCS
 * wrappers fetch the "default" client lazily through ensureAccsClient; while no client is
 * available they do nothing, or return an empty string. dcHost and ackHost are static, so a QA
 * instance changes them for the whole process.
 */
package cn.com.cyvonex.libs.rookieconfig;

import android.app.Application;
import android.text.TextUtils;

import anet.channel.SessionCenter;
import anet.channel.util.ALog;

import cn.com.cyvonex.libs.rookieconfig.core.BaseVKChannelService;
import cn.com.cyvonex.libs.rookieconfig.core.CoreReceiver;
import cn.com.cyvonex.libs.rookieconfig.core.EmasInfo;
import cn.com.cyvonex.libs.rookieconfig.core.EmasListener;
import cn.com.cyvonex.libs.rookieconfig.listener.VKConfigListener;
import cn.com.cyvonex.libs.rookieconfig.message.VKChannelMessage;
import cn.com.cyvonex.libs.rookieconfig.message.VKChannelMessageExtraInfo;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsException;
import com.taobao.accs.IAppReceiver;
import com.taobao.orange.OConfig;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import rookie.config.internal.AccsInitTask;
import rookie.config.internal.AppLifecycleCallbacks;
import rookie.config.internal.CandidateDescriptor;
import rookie.config.internal.ConfigConstants;
import rookie.config.internal.ConfigConverters;
import rookie.config.internal.RookieUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RookieConfig {

    /**
     * Static and mutable: read when Orange is configured and through getAckHost; the constructor
     * replaces both hosts when the builder asks for QA and never restores them.
     */
    public static String dcHost = "aserver-emas.example";

    public static String ackHost = "accs-emas.example";

    public static final int BUILD_TYPE_TEST = 0;

    public static final int BUILD_TYPE_DEV = 1;

    public static final int BUILD_TYPE_PRE = 2;

    public static final int BUILD_TYPE_RELEASE = 3;

    public static final int ENV_QA = 0;

    public static final int ENV_RELEASE = 1;

    /**
     * Marker annotations on buildType and env; they declare no values or retention, so any int is
     * accepted.
     */
    public @interface BUILD_TYPE {}

    public @interface ENV {}

    /**
     * Filled lazily by ensureAccsClient and stays null while the client cannot be obtained, which
     * is why every ACCS wrapper checks it.
     */
    public ACCSClient accsClient;

    /**
     * Keyed by the caller's listener so the same Orange wrapper can later be passed to
     * unregisterListener; a plain HashMap with no locking.
     */
    public Map<VKConfigListener, OConfigListener> listenerMap = new HashMap<>();

    public File logFile;

    public boolean logEnabled;

    public boolean initialized;

    public EmasListener emasListener;

    public RookieConfig(Builder builder) {
        if (builder == null) {
            throw new NullPointerException("builder cannot be null");
        }

        // Validation runs first because the next line dereferences builder.application; it also
        // fills in a default channel.
        checkBuilder(builder);

        logFile = new File(builder.application.getExternalFilesDir("emas_log"), "log.txt");

        // Deleting a file above 64 KiB (65536 bytes) keeps the log bounded, and it is recreated
        // empty just below; the size is checked only at construction, so the file can grow past it
        // during a run.
        if (logFile.exists() && logFile.length() > 64 * 1024)
            logFile.delete();

        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // env defaults to ENV_QA in Builder, so the QA hosts are used unless setEnv(ENV_RELEASE)
        // is called; any value other than ENV_QA keeps the current hosts.
        if (builder.env == ENV_QA) {
            dcHost = "aserver-emas-qa.example";
            ackHost = "accs-emas-qa.example";
        }

        emasListener = builder.listener;

        logEnabled = builder.debug;

        ConfigConstants.setLafEnvironment(builder.buildType);

        ALog.setUseTlog(builder.debug);

        com.taobao.accs.utl.ALog.setPrintLog(builder.debug);

        // index update mode 2
        OConfig.Builder mBuilder = new OConfig.Builder()
                .setAppKey(builder.appKey)
                .setAppSecret(builder.appSecret)
                .setAppVersion(RookieUtils.getVersionName(builder.application))
                .setDcHost(dcHost)
                .setIndexUpdateMode(2);

        if (!TextUtils.isEmpty(ackHost))
            mBuilder.setAckHost(ackHost);

        // Candidates are added before OrangeConfig.init; a null or empty list is skipped.
        List<CandidateDescriptor> candidateList = builder.candidates;
        if (candidateList != null && candidateList.size() > 0) {
            for (CandidateDescriptor candidateDescriptor : builder.candidates) {
                OrangeConfig.getInstance().addCandidate(ConfigConverters.toOCandidate(candidateDescriptor));
            }
        }

        OrangeConfig.getInstance().init(builder.application, mBuilder.build());

        builder.application.registerActivityLifecycleCallbacks(new AppLifecycleCallbacks());

        initSessionCenter(builder);

        // Copies the builder's service-name to class-name map into CoreReceiver's shared map,
        // overwriting entries with the same key.
        registerChannelServices(builder);

        // Started last, after every field above is assigned, because AccsInitTask receives this
        // and the builder; the constructor returns without waiting for it.
        Thread accsInitThread = new Thread(new AccsInitTask(this, builder));

        accsInitThread.start();
    }

    private void initSessionCenter(Builder builder) {
        SessionCenter.init(builder.application);
    }

    /**
     * Throws NullPointerException without an application, and IllegalArgumentException when appKey
     * or appSecret is null or empty or buildType is still -1; an empty channel is replaced in the
     * builder itself.
     */
    private void checkBuilder(Builder builder) {
        if (builder.application == null)
            throw new NullPointerException("Builder#application cannot be null");
        if (TextUtils.isEmpty(builder.appKey)
                || TextUtils.isEmpty(builder.appSecret))
            throw new IllegalArgumentException("appKey,securityKe cannot be null");
        if (builder.buildType < 0)
            throw new IllegalArgumentException("buildType must be set");

        if (TextUtils.isEmpty(builder.channel)) {
            builder.channel = "vk_Android_default_channel";
        }
    }

    private void registerChannelServices(Builder builder) {
        Map<String, String> serviceMap = builder.channelServices;
        if (serviceMap != null && serviceMap.size() > 0) {
            CoreReceiver.CHANNEL_SERVICE_MAP.putAll(builder.channelServices);
        }
    }

    /**
     * Fetches the client named "default" once and caches it; on AccsException the trace is printed
     * and the field stays null, so the next ACCS call tries again.
     */
    private void ensureAccsClient() {
        if (accsClient != null) {
            return;
        }

        try {
            accsClient = ACCSClient.getAccsClient("default");
        } catch (AccsException e) {
            e.printStackTrace();
        }
    }

    // OrangeConfig start
    public void addCandidate(CandidateDescriptor candidate) {
        OrangeConfig.getInstance().addCandidate(ConfigConverters.toOCandidate(candidate));
    }

    public void setUserId(String userId) {
        OrangeConfig.getInstance().setUserId(userId);
    }

    public void forceCheckUpdate() {
        OrangeConfig.getInstance().forceCheckUpdate();
    }

    public Map<String, String> getConfigs(String namespace) {
        return OrangeConfig.getInstance().getConfigs(namespace);
    }

    public String getConfig(String namespace, String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
    }

    public String getCustomConfig(String namespace, String defaultVauleFromApp) {
        return OrangeConfig.getInstance().getCustomConfig(namespace, defaultVauleFromApp);
    }

    /**
     * One Orange wrapper is stored per VKConfigListener so it can be unregistered later.
     * Registering the same listener again reuses the stored wrapper, so unregisterListener
     * reaches every registration of it.
     */
    public void registerListener(String[] namespaces, VKConfigListener listener, boolean hasCache) {
        OConfigListener OConfigListener = listenerMap.get(listener);
        if (OConfigListener == null) {
            OConfigListener = ConfigConverters.createOrangeListener(listener, hasCache);
            listenerMap.put(listener, OConfigListener);
        }
        OrangeConfig.getInstance().registerListener(namespaces, OConfigListener);
    }

    /**
     * The stored wrapper is removed from listenerMap whatever namespaces are given, so a later
     * registerListener for the same listener builds a new wrapper; an unknown listener is ignored.
     */
    public void unregisterListener(String[] namespaces, VKConfigListener configListener) {
        OConfigListener OConfigListener = listenerMap.remove(configListener);
        if (OConfigListener != null) {
            OrangeConfig.getInstance().unregisterListener(namespaces, OConfigListener);
        }
    }

    /**
     * Goes straight to Orange and leaves listenerMap untouched, so wrappers stay stored and are
     * reused if their listeners register again.
     */
    public void unregisterListeners(String[] namespaces) {
        OrangeConfig.getInstance().unregisterListener(namespaces);
    }
    // OrangeConfig end

    // AccsClient start
    public void unbindService(String service) {
        ensureAccsClient();
        if (accsClient != null) {
            accsClient.unbindService(service);
        }
    }

    public void bindUser(String userId) {
        ensureAccsClient();
        if (accsClient != null)
            accsClient.bindUser(userId);

    }

    public void unbindUser() {
        ensureAccsClient();
        if (accsClient != null)
            accsClient.unbindUser();
    }

    /**
     * Returns the ACCS result for the converted message, or an empty string when no client could
     * be obtained.
     */
    public String sendData(VKChannelMessage channelMessage) {
        ensureAccsClient();
        if (accsClient != null) {
            return accsClient.sendData(ConfigConverters.toAccsRequest(channelMessage));
        }
        return "";
    }

    /**
     * Unlike sendData, calls are serialized on this instance; the same empty-string fallback
     * applies.
     */
    public synchronized String sendRequest(VKChannelMessage channelMessage) {
        ensureAccsClient();
        if (accsClient != null) {
            return accsClient.sendRequest(ConfigConverters.toAccsRequest(channelMessage));
        }
        return "";
    }

    public void bindService(String service) {
        ensureAccsClient();
        if (accsClient != null)
            accsClient.bindService(service);

    }

    /**
     * Both the message and its extra info are converted before sending; empty string without a
     * client.
     */
    public String sendPushResponse(VKChannelMessage channelMessage, VKChannelMessageExtraInfo info) {
        ensureAccsClient();
        if (accsClient != null) {
            return accsClient.sendPushResponse(ConfigConverters.toAccsRequest(channelMessage), ConfigConverters.toExtraInfo(info));
        }
        return "";
    }
    // AccsClient end

    public static String getAckHost() {
        return ackHost;
    }

    /**
     * getCanonicalName is null for anonymous and local classes, which are then skipped without
     * notice; an existing entry for the same service is replaced.
     */
    public void registerChannelService(String service, Class<? extends BaseVKChannelService> channelService) {
        if (channelService.getCanonicalName() != null)
            CoreReceiver.CHANNEL_SERVICE_MAP.put(service, channelService.getCanonicalName());
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    /**
     * Appends one entry per call, opening and closing the file each time, with the separator
     * written as \n\r in that order; nothing is written when logging is off, and IO errors are
     * only printed.
     */
    public void writeLog(String string) {
        if (!logEnabled) return;
        try (FileWriter fileWriter = new FileWriter(logFile, true)) {
            fileWriter.write(string);
            fileWriter.write("\n\r");
            fileWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void notifyReceiver(EmasInfo event) {
        if (emasListener != null) {
            emasListener.onReceiverEvent(event);
        }
    }

    /**
     * Fields are public because AccsInitTask receives the builder itself; appReceiver is not read
     * in this class and is carried to AccsInitTask with the builder.
     */
    public static final class Builder {
        public String appKey;
        public String appSecret;
        public String channel;
        public boolean debug;
        @BUILD_TYPE
        public int buildType = -1;
        @ENV
        public int env = ENV_QA;
        public Application application;
        public List<CandidateDescriptor> candidates;
        public Map<String, String> channelServices;
        public IAppReceiver appReceiver;
        public EmasListener listener;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setEnv(@ENV int env) {
            this.env = env;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setBuildType(@BUILD_TYPE int buildType) {
            this.buildType = buildType;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setCandidates(List<CandidateDescriptor> candidates) {
            this.candidates = candidates;
            return this;
        }

        public Builder setChannelServices(Map<String, String> channelServices) {
            this.channelServices = channelServices;
            return this;
        }

        public Builder setAppReceiver(IAppReceiver appReceiver) {
            this.appReceiver = appReceiver;
            return this;
        }

        public Builder setListener(EmasListener listener) {
            this.listener = listener;
            return this;
        }

        public RookieConfig build() {
            return new RookieConfig(this);
        }
    }
}
