/*
 * Runnable that sets up the ACCS long-connection client from a RookieConfig.Builder and stores the
 * client on a RookieConfig. run selects ACCS environment 0, builds a client config tagged
 * "default" from the builder's app key, secret and RookieConfig.getAckHost(), and initialises
 * ACCS. It then looks the client up by that tag and binds it to the builder's channel.
 */
package rookie.config.internal;

import cn.com.cyvonex.libs.rookieconfig.RookieConfig;
import cn.com.cyvonex.libs.rookieconfig.core.CoreReceiver;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.IAppReceiver;

public class AccsInitTask implements Runnable {
    public final RookieConfig config;
    public final RookieConfig.Builder options;

    public AccsInitTask(RookieConfig config, RookieConfig.Builder options) {
        this.config = config;
        this.options = options;
    }

    @Override
    public void run() {
        try {
            ACCSClient.setEnvironment(options.application.getApplicationContext(), 0);
            AccsClientConfig accsClientConfig = new AccsClientConfig.Builder()
                    .setAppKey(options.appKey)
                    .setAppSecret(options.appSecret)
                    .setInappHost(RookieConfig.getAckHost())
                    .setInappPubKey(12)
                    .setChannelHost(RookieConfig.getAckHost())
                    .setChannelPubKey(12)
                    .setTag("default")
                    .setConfigEnv(0)
                    .setDisableChannel(true)
                    .build();
            ACCSClient.init(options.application, accsClientConfig);
            // The lookup uses the same "default" tag set on the config above; if it returns null,
            // no receiver is bound and accsClient stays null.
            config.accsClient = ACCSClient.getAccsClient("default");
            if (config.accsClient != null) {
                // Falls back to CoreReceiver when the builder supplies no receiver.
                IAppReceiver appReceiver = options.appReceiver != null ? options.appReceiver : new CoreReceiver();
                config.accsClient.bindApp(options.channel, appReceiver);
            }
        } catch (Exception e) {
            // Any exception from init, lookup or bindApp is only printed, so the caller is not
            // told that setup failed.
            e.printStackTrace();
        }
    }
}
