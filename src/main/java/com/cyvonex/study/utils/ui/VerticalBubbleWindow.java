/*
 * Shows a text bubble above an anchor view, centered on it horizontally, with the arrow placed in
 * the middle or offset from the left or right edge of the text. Callers set the content, direction
 * and margin offset, call create() to inflate, configure and measure the content, and then call
 * showAsUp(), which places the popup from that measured size. When autoDissmiss is set, create()
 * posts a message to VerticalBubbleHandler 3000 ms later.
 */
package com.cyvonex.study.utils.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonex.study.utils.module_study_utils.R;

import app.common.module.visualtrack.util.DisplayUtil;
import app.util.study.base.bubble.VerticalBubbleHandler;

public class VerticalBubbleWindow extends PopupWindow {

    public static final int MSG_AUTO_DIMISS = 100;

    /**
     * The default value 0 selects the middle, and values outside these three leave the arrow's
     * layout params unchanged.
     */
    public static final int DIRECTION_MIDDLE = 0;
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;

    public Context context;

    public String content;

    public int direction;

    /**
     * Arrow margin in dp, applied only for DIRECTION_LEFT and DIRECTION_RIGHT.
     */
    public int marginOffset;

    public int popupWidth;
    public int popupHeight;

    public boolean autoDissmiss;

    /**
     * 最大宽度，dp
     */
    public int maxWidth;

    public Handler handler = new VerticalBubbleHandler(this);

    public VerticalBubbleWindow(Context context){
        super(context);
        this.context = context;
    }

    public void create(){
        View contentView = LayoutInflater.from(context).inflate(R.layout.vertical_bubble_window, null);
        TextView tv = (TextView) contentView.findViewById(R.id.bubble_content);

        ImageView arrow = (ImageView) contentView.findViewById(R.id.bubble_arrow);
        // The cast requires the arrow's parent in vertical_bubble_window to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) arrow.getLayoutParams();

        // Converts dp to pixels once for both side cases.
        int offset = DisplayUtil.dpToPx(context,marginOffset);

        switch (direction){
            case DIRECTION_MIDDLE:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                arrow.setLayoutParams(params);
                break;
            case DIRECTION_LEFT:
                // Aligns the arrow's left edge with the text, then shifts it inward by the offset;
                // the right case mirrors this.
                params.addRule(RelativeLayout.ALIGN_LEFT,R.id.bubble_content);
                params.leftMargin = offset;
                arrow.setLayoutParams(params);
                break;
            case DIRECTION_RIGHT:
                params.addRule(RelativeLayout.ALIGN_RIGHT,R.id.bubble_content);
                params.rightMargin = offset;
                arrow.setLayoutParams(params);
                break;
        }

        tv.setText(content);

        if(maxWidth != 0){
            tv.setMaxWidth(DisplayUtil.dpToPx(context,maxWidth));
        }

        setContentView(contentView);

        // Measuring with UNSPECIFIED on both axes gives the natural size that showAsUp() needs
        // before the popup is shown.
        contentView.measure(0,0);
        popupHeight = contentView.getMeasuredHeight();
        popupWidth = contentView.getMeasuredWidth();

        setOutsideTouchable(true);
        setAnimationStyle(R.style.vertical_popup);

        setBackgroundDrawable(new ColorDrawable(0));

        if(autoDissmiss){
            // The delay counts from create(), not from when the popup is shown.
            handler.sendEmptyMessageDelayed(MSG_AUTO_DIMISS,3000);
        }
    }

    /**
     * Centers the popup on the anchor and places its bottom edge on the anchor's top. For an
     * anchor at x=100, y=500, 80 wide, with a popup 120x60, this gives x=100+40-60=80 and
     * y=500-60=440, before the offsets are added.
     */
    public void showAsUp(View anchor,int xOffset,int yOffset){
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        showAtLocation(anchor,0,location[0]+anchor.getWidth()/2-popupWidth/2+xOffset,location[1] - popupHeight + yOffset);
    }

    public void setAutoDissmiss(boolean autoDissmiss) {
        this.autoDissmiss = autoDissmiss;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setMarginOffset(int marginOffset) {
        this.marginOffset = marginOffset;
    }
}
