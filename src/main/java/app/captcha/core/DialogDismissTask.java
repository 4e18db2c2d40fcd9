package app.captcha.core;

import com.geetest.gt3unbindsdk.Bind.GT3WaitDialog;

public class DialogDismissTask implements Runnable {
	public final GT3WaitDialog owner;

	public DialogDismissTask(GT3WaitDialog owner) {
		this.owner = owner;
	}

	/**
	 * Dismisses only when the owner's dialog exists and is still showing.
	 */
	@Override
	public void run() {
		if (owner.dialog != null && owner.dialog.isShowing()) {
			owner.dismiss();
		}
	}
}
