/*
 * Drives a NewCountDownButton through a countdown: each tick shows the remaining seconds and keeps
 * the button disabled, and the finish hands control to the button's own stop handling.
 */
package vklogin.ui.dialog;

import android.os.CountDownTimer;

import cn.com.cyvonex.engine.suits.vkloginui.view.NewCountDownButton;

public class CountDownButtonTimer extends CountDownTimer {
    public final NewCountDownButton button;

    public CountDownButtonTimer(NewCountDownButton button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long size) {
        // Integer division truncates the seconds: 59,800 ms left shows 59.
        button.setText(String.format("%s秒后重新获取", String.valueOf(size / 1000)));
        button.setEnabled(false);
    }

    @Override
    public void onFinish() {
        button.onCountDownStop();
    }

}
