/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served here): the show types of the render view (the render view here has one). */
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int SCREEN_TYPE_DEFAULT = 0;
    public static final int SCREEN_TYPE_FULL = 4;
    public static final int SCREEN_MATCH_FULL = -4;

    public static void setShowType(int type) {
    }
}
