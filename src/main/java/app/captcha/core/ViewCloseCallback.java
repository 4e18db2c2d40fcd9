package app.captcha.core;

import android.os.Handler;

import com.geetest.gt3unbindsdk.Bind.GT3View;
import com.geetest.gt3unbindsdk.Bind.GT3WaitDialog;

/**
 * When the view's animation finishes, schedules a dismissal 10 ms later and immediately tells the
 * listener onSuccess, so onSuccess runs before the dialog closes.
 */
public class ViewCloseCallback implements GT3View.AnimationListener {

    public final GT3WaitDialog owner;

    public ViewCloseCallback(GT3WaitDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationFinished() {
        // new Handler() binds to the calling thread's looper, so this callback must run on a
        // thread that has one.
        Handler handler = new Handler();
        handler.postDelayed(new ViewDismissTask(this), 10);
        if (owner.listener != null) {
            owner.listener.onSuccess();
        }
    }
}
