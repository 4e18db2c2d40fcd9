/*
 * Text button for requesting a verification code; it disables itself while a timer counts down.
 * startCountDown cancels any running timer, disables the view, marks it as counting and starts a
 * CountDownButtonTimer over mTime with one-second ticks. onCountDownStop resets the label,
 * re-enables the view and notifies the listener with STATE_FINISH. Detaching from the window runs
 * shutdownCount, which cancels the timer.
 */
package cn.com.cyvonex.engine.suits.vkloginui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import cn.com.cyvonex.engine.suits.vkloginui.R;

import vklogin.ui.dialog.CountDownButtonTimer;

/**
 * 获取验证码按钮
 */

public class NewCountDownButton extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * While this is true, setEnabled calls are ignored.
     */
    public boolean mIsCountingDown;
    /**
     * Countdown length in ms; defaults to 60000 in both constructors.
     */
    public long mTime;

    public interface OnCountDownStateChangeListener {
        /**
         * @param state 状态值，0: countDown finish 1: countDown start
         */
        void onCountDownStateChanged(int state);
    }

    public static final int STATE_FINISH = 0;
    public static final int STATE_START = 1;

    public OnCountDownStateChangeListener mOnCountDownStateChangeListener;
    public CountDownTimer timer;

    public NewCountDownButton(Context context) {
        super(context);
        mTime = 60 * 1000l;
        init(context);
    }

    public NewCountDownButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTime = 60 * 1000l;
        init(context);
    }

    private void init(Context context) {
        //初始化UI
        setText("获取验证码");
        setTextColor(context.getResources().getColorStateList(R.color.vklogin_color_text_btn_login));
    }

    public boolean isCountingDown() {
        return mIsCountingDown;
    }

    /**
     * The flag is cleared before setEnabled(true) because the override ignores calls made while
     * counting, and the button would stay disabled.
     */
    public void onCountDownStop() {
        mIsCountingDown = false;
        setText("获取验证码");
        setEnabled(true);
        timer = null;
        if (mOnCountDownStateChangeListener != null) {
            mOnCountDownStateChangeListener.onCountDownStateChanged(STATE_FINISH);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // The timer is cancelled before the view leaves the window.
        shutdownCount();
        super.onDetachedFromWindow();
    }

    /**
     * 设置倒计时时间,需要在startCountDown前调用才有效.
     *
     * @param time 单位:毫秒
     */
    public void setCountDownTime(long time) {
        // Negative times become 0. The value is read only when startCountDown builds the next
        // timer.
        if (time < 0) {
            time = 0;
        }
        mTime = time;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Blocks enable or disable calls from outside while the countdown runs.
        if (isCountingDown()) return;
        super.setEnabled(enabled);
    }

    public void setOnCountDownStateChangeListener(OnCountDownStateChangeListener onCountDownStateChangeListener) {
        this.mOnCountDownStateChangeListener = onCountDownStateChangeListener;
    }

    /**
     * 关闭倒计时并恢复按钮状态。
     */
    public void shutdownCount() {
        // The stop steps run even with no timer, so the listener gets STATE_FINISH on every call,
        // including on detach.
        if (timer != null) timer.cancel();
        onCountDownStop();
    }

    public void startCountDown() {
        if (timer != null) timer.cancel();
        // Disabling must come before the flag is set, because the override drops calls made while
        // counting.
        setEnabled(false);
        mIsCountingDown = true;
        // Ticks every 1000 ms for mTime ms in total.
        timer = new CountDownButtonTimer(this, mTime, 1000l);
        timer.start();
    }

}
