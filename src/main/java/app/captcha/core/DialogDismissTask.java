package app.captcha.core;

import com.geetest.gt3unbindsdk.Bind.O000O0o0;

public class DialogDismissTask implements Runnable {
	public final O000O0o0.a_2 owner;

	public DialogDismissTask(O000O0o0.a_2 owner) {
		this.owner = owner;
	}

	/**
	 * Dismisses only when the view from b exists and is still showing.
	 */
	@Override
	public void run() {
		if (O000O0o0.b(owner.this$0) != null && O000O0o0.b(owner.this$0).isShowing()) {
			owner.this$0.dismiss();
		}
	}
}
