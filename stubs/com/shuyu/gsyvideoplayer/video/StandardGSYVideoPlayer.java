/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served here): the standard player; its controls
   are the base player's (the layout is the subclass's; without one it shows only its render view). */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {
    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    /** The standard player's own layout is not part of the stand-in: a subclass gives its layout. */
    @Override
    public int getLayoutId() {
        return 0;
    }
}
