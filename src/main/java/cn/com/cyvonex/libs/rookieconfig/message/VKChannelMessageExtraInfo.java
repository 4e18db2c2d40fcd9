package cn.com.cyvonex.libs.rookieconfig.message;

import java.util.Map;

/**
 * The extra headers and origin of a push-channel message.
 */
public class VKChannelMessageExtraInfo {
    public Map<VKExtHeaderType, String> extHeader;
    public Map<String, String> oriExtHeader;
    public String fromPackage;
    public String fromHost;
    public int connType;
}
