package cn.com.cyvonex.libs.rookieconfig.message;

/**
 * The extra headers a push-channel message can carry.
 */
public enum VKExtHeaderType {
    TYPE_BUSINESS, TYPE_SID, TYPE_USERID, TYPE_COOKIE, TYPE_TAG, TYPE_STATUS, TYPE_DELAY, TYPE_EXPIRE,
    TYPE_LOCATION, TYPE_UNIT, TYPE_NEED_BUSINESS_ACK
}
