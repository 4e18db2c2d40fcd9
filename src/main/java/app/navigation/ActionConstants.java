/*
 * Holds string action names for closing the guide page and app push messages.
 */
package app.navigation;

public final class ActionConstants {
    public static final String CLOSE_GUIDE_PAGE = "closeGuidePage";
    /**
     * app应用推送的消息
     */
    public static final String PUSH_MESSAGE_ACTION = "pushMessage";
}
