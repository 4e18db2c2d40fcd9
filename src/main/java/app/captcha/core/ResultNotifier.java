package app.captcha.core;

import com.geetest.gt3unbindsdk.Bind.GT3WaitDialog;

/**
 * Delivers a result to the dialog's listener when one is set; status 1 means passed, and every
 * other value, including 0, means failed.
 */
public class ResultNotifier implements Runnable {
	public final String payload;
	public final GT3WaitDialog owner;
	public final int status;

	public ResultNotifier(GT3WaitDialog owner, int status, String payload) {
		this.owner = owner;
		this.status = status;
		this.payload = payload;
	}

	@Override
	public void run() {
		if (owner.listener!= null) {
			if (status == 1) {
				owner.listener.onResult(true, payload);
			} else {
				owner.listener.onResult(false, payload);
			}
		}
	}
}
