/* Stand-in for Alibaba EMAS Orange's settings (see OrangeConfig): kept, not used for any network. */
package com.taobao.orange;

public class OConfig {
    public String appKey, appSecret, appVersion, dcHost, ackHost;
    public int indexUpdateMode;

    public static class Builder {
        private final OConfig c = new OConfig();

        public Builder setAppKey(String v) { c.appKey = v; return this; }
        public Builder setAppSecret(String v) { c.appSecret = v; return this; }
        public Builder setAppVersion(String v) { c.appVersion = v; return this; }
        public Builder setDcHost(String v) { c.dcHost = v; return this; }
        public Builder setAckHost(String v) { c.ackHost = v; return this; }
        public Builder setIndexUpdateMode(int v) { c.indexUpdateMode = v; return this; }
        public OConfig build() { return c; }
    }
}
