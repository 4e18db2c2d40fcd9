/* Stand-in for the Geetest GT3 SDK's animated check mark inside its button (a captcha service's view, not
   served here): a view that records the state the button shows (clickable, ready, analysing, waiting,
   success, error) and the animated height and offset handed to it; it draws a solid circle in the state's
   colour. */
package com.geetest.gt3unbindsdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class GT3GeetestView extends View {
    /** Gives the view a value to draw with. */
    public interface ValueProvider {
        float getValue();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String state = "ready";
    private int animatedHeight;
    private int animatedOffset;

    public GT3GeetestView(Context context) {
        super(context);
        paint.setColor(Color.GRAY);
    }

    public static void setAnimatedHeight(GT3GeetestView view, int height) {
        view.animatedHeight = height;
        view.invalidate();
    }

    public static void setAnimatedOffset(GT3GeetestView view, int offset) {
        view.animatedOffset = offset;
        view.invalidate();
    }

    public String getState() {
        return state;
    }

    private void show(String state, int color) {
        this.state = state;
        paint.setColor(color);
        invalidate();
    }

    public void showClickable() {
        show("clickable", Color.GRAY);
    }

    public void showReady() {
        show("ready", Color.GRAY);
    }

    public void showAnalysing() {
        show("analysing", Color.rgb(0x1A, 0x73, 0xE8));
    }

    public void showWaiting() {
        show("waiting", Color.rgb(0x1A, 0x73, 0xE8));
    }

    public void showSuccess() {
        show("success", Color.rgb(0x27, 0xC2, 0x67));
    }

    public void showError() {
        show("error", Color.rgb(0xE5, 0x39, 0x35));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f + animatedOffset, getHeight() / 2f, Math.max(0, r - animatedHeight), paint);
    }
}
