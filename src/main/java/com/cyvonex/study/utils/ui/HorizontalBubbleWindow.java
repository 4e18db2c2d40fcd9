/*
 * Shows a text bubble beside an anchor view, with the arrow on its left or right and an optional
 * pair of looping animated "go" images. Callers set the content, direction and flags first, then
 * call create(), which inflates, configures and measures the content, and then showAsUp(), which
 * uses the measured size to place the popup and start the animators. When autoDissmiss is set, a
 * message is posted to HorizontalBubbleHandler, and dismiss() cancels both animators before the
 * popup closes.
 */
package com.cyvonex.study.utils.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvonex.study.utils.module_study_utils.R;

import app.common.module.visualtrack.util.DisplayUtil;
import app.util.study.base.bubble.CopyAnimatorUpdateListener;
import app.util.study.base.bubble.GoAnimatorUpdateListener;
import app.util.study.base.bubble.GoClickListener;
import app.util.study.base.bubble.HorizontalBubbleHandler;

public class HorizontalBubbleWindow extends PopupWindow {

    /**
     * Posted to the handler 5000 ms after create() when autoDissmiss is set.
     */
    public static final int MSG_AUTO_DIMISS = 100;

    /**
     * Any other direction value leaves both arrows at their layout defaults in create() and places
     * the popup to the anchor's left in showAsUp().
     */
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;

    public Context context;

    public String content;

    public boolean autoDissmiss;

    public boolean showGo;

    public int direction;

    /**
     * Pixel size measured in create(), which stays 0 until create() has run.
     */
    public int popupWidth;
    public int popupHeight;

    /**
     * Both loop forever once started, so dismiss() has to cancel them.
     */
    public ValueAnimator goAnimator;
    public ValueAnimator goCopyAnimator;

    public View.OnClickListener onGoClick;

    /**
     * 最大宽度，dp
     */
    public int maxWidth;

    public Handler handler = new HorizontalBubbleHandler(this);

    public HorizontalBubbleWindow(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnGoClick(View.OnClickListener onGoClick) {
        this.onGoClick = onGoClick;
    }

    /**
     * Must run before showAsUp(), because the popup's position depends on popupWidth and
     * popupHeight measured here.
     */
    public void create() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.horizontal_bubble_window, null);
        TextView tv = (TextView) contentView.findViewById(R.id.bubble_content);

        ImageView arrowLeft = (ImageView) contentView.findViewById(R.id.bubble_arrow_left);
        ImageView arrowRight = (ImageView) contentView.findViewById(R.id.bubble_arrow_right);
        ImageView gobtn = (ImageView) contentView.findViewById(R.id.bubble_click);
        ImageView gobtnCopy = (ImageView) contentView.findViewById(R.id.bubble_click_copy);

        if (showGo) {
            gobtn.setVisibility(View.VISIBLE);
            gobtnCopy.setVisibility(View.VISIBLE);
            // The click listener is attached only when the go images are shown.
            contentView.findViewById(R.id.go_container).setOnClickListener(new GoClickListener(this));
        }else{
            gobtn.setVisibility(View.GONE);
            gobtnCopy.setVisibility(View.GONE);
        }

        // Both animators are built even when showGo is false, so showAsUp() still starts them
        // while the images are hidden.
        initGoAnimator(gobtn);
        initCopyAnimator(gobtnCopy);

        switch (direction) {
            case DIRECTION_LEFT:
                arrowLeft.setVisibility(View.VISIBLE);
                arrowRight.setVisibility(View.GONE);
                break;
            case DIRECTION_RIGHT:
                arrowLeft.setVisibility(View.GONE);
                arrowRight.setVisibility(View.VISIBLE);
                break;
        }

        tv.setText(content);

        if(maxWidth != 0){
            tv.setMaxWidth(DisplayUtil.dpToPx(context,maxWidth));
        }

        setContentView(contentView);

        // Measuring with 0 (UNSPECIFIED) on both axes gives the content's natural size, limited
        // only by maxWidth, before the popup is shown.
        contentView.measure(0, 0);
        popupHeight = contentView.getMeasuredHeight();
        popupWidth = contentView.getMeasuredWidth();

        setOutsideTouchable(true);
        setAnimationStyle(R.style.horizontal_popup);

        // A non-null transparent background, which PopupWindow needs on older Android versions for
        // outside touches to dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));

        if (autoDissmiss) {
            // The delay counts from create(), not from when the popup is shown.
            handler.sendEmptyMessageDelayed(MSG_AUTO_DIMISS, 5000);
        }
    }

    /**
     * Positions in screen coordinates and centers the popup vertically on the anchor. For an
     * anchor at x=100, y=300, 50 wide and 40 tall, with a popup 200x60, LEFT gives x=150 and RIGHT
     * gives x=-100, both with y=300+20-30=290, before the offsets are added.
     */
    public void showAsUp(View anchor, int xOffset, int yOffset) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        if (direction == DIRECTION_LEFT) {
            showAtLocation(anchor, 0, location[0] + anchor.getWidth() + xOffset, location[1] + anchor.getHeight() / 2 - popupHeight / 2 + yOffset);
        } else {
            showAtLocation(anchor, 0, location[0] - popupWidth + xOffset, location[1] + anchor.getHeight() / 2 - popupHeight / 2 + yOffset);
        }
        if (goAnimator != null) {
            goAnimator.start();
        }
        if (goCopyAnimator != null) {
            goCopyAnimator.start();
        }
    }

    /**
     * Fills goAnimator with a 1-to-0 loop of 1000 ms whose listener receives the copy image.
     */
    private void initCopyAnimator(ImageView mGoca) {
        goAnimator = ValueAnimator.ofFloat(1, 0);
        goAnimator.setRepeatMode(ValueAnimator.RESTART);
        goAnimator.setRepeatCount(ValueAnimator.INFINITE);
        goAnimator.setDuration(1000);
        goAnimator.addUpdateListener(new CopyAnimatorUpdateListener(this,mGoca));
    }

    /**
     * Fills goCopyAnimator with a 0-to-1 loop of 1000 ms whose listener receives the go image.
     */
    private void initGoAnimator(ImageView mGoca) {
        goCopyAnimator = ValueAnimator.ofFloat(0, 1);
        goCopyAnimator.setRepeatMode(ValueAnimator.RESTART);
        goCopyAnimator.setRepeatCount(ValueAnimator.INFINITE);
        goCopyAnimator.setDuration(1000);
        goCopyAnimator.addUpdateListener(new GoAnimatorUpdateListener(this,mGoca));
    }

    @Override
    public void dismiss() {
        // Cancelling first stops the infinite loops from updating views after the popup has gone.
        if (goAnimator != null) {
            goAnimator.cancel();
        }
        if (goCopyAnimator != null) {
            goCopyAnimator.cancel();
        }
        super.dismiss();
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

    public void setShowGo(boolean showGo) {
        this.showGo = showGo;
    }
}
