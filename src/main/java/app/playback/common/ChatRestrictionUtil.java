/*
 * Detects whether a chat message carries one of the fixed restriction notices, and shortens long
 * tip text for display.
 */
package app.playback.common;

import android.text.TextUtils;

public class ChatRestrictionUtil {

    public static final String[] chatRestrictionMessages = new String[]{"Your student is currently taking class via our mobile app. They can receive messages but can not reply to you",
            "Your student is current taking classes via our mobile app so they won't be able to use the classroom chat function at this time"};

    /**
     * Uses substring matching, so a notice inside a longer message still counts; null or empty
     * text returns false.
     */
    public static boolean containsRestriction(String chatMessageText) {
        if (TextUtils.isEmpty(chatMessageText)) {
            return false;
        }
        for (String msg : chatRestrictionMessages) {
            if (chatMessageText.contains(msg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 提示信息超过256个字符时，只显示前256个字符并加省略号
     *
     * @param tips 提示信息文字
     * @return 限制过的提示信息
     */
    public static String truncate(String tips) {
        // A 300-character tip becomes its first 256 characters plus "...", 259 in total; tips of
        // 256 characters or fewer, and null, pass through unchanged.
        if (!TextUtils.isEmpty(tips) && tips.length() > 256) {
            return tips.substring(0, 256) + "...";
        }
        return tips;
    }
}
