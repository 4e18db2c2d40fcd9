/* Stand-in for the ACCS push SDK's client settings (see ACCSClient): kept, no network. */
package com.taobao.accs;

public class AccsClientConfig {
    public String appKey, appSecret, inappHost, channelHost, tag;
    public int inappPubKey, channelPubKey, configEnv;
    public boolean disableChannel;

    public static class Builder {
        private final AccsClientConfig c = new AccsClientConfig();

        public Builder setAppKey(String v) { c.appKey = v; return this; }
        public Builder setAppSecret(String v) { c.appSecret = v; return this; }
        public Builder setInappHost(String v) { c.inappHost = v; return this; }
        public Builder setInappPubKey(int v) { c.inappPubKey = v; return this; }
        public Builder setChannelHost(String v) { c.channelHost = v; return this; }
        public Builder setChannelPubKey(int v) { c.channelPubKey = v; return this; }
        public Builder setTag(String v) { c.tag = v; return this; }
        public Builder setConfigEnv(int v) { c.configEnv = v; return this; }
        public Builder setDisableChannel(boolean v) { c.disableChannel = v; return this; }
        public AccsClientConfig build() { return c; }
    }
}
