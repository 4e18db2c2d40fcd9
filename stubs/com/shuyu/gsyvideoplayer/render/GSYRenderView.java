/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served here): the render view a player shows its
   frames on (a TextureView; the engine stand-in draws no frames). */
package com.shuyu.gsyvideoplayer.render;

import android.content.Context;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

public class GSYRenderView {
    private TextureView showView;

    public void addView(Context context, ViewGroup container, int rotate) {
        showView = new TextureView(context);
        container.addView(showView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getShowView() {
        return showView;
    }
}
