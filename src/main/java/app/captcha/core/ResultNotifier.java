package app.captcha.core;

import com.geetest.gt3unbindsdk.Bind.O000O0o0;

public class ResultNotifier implements Runnable {
	public final String payload;
	public final O000O0o0.a_2 owner;
	public final int status;

	public ResultNotifier(O000O0o0.a_2 owner, int status, String payload) {
		this.owner = owner;
		this.status = status;
		this.payload = payload;
	}

	/**
	 * Status 1 reports success. Any other value reports failure, with the same payload either way.
	 */
	@Override
	public void run() {
		if (O000O0o0.a(owner.this$0)!= null) {
			if (status == 1) {
				O000O0o0.a(owner.this$0).O000000o(true, payload);
			} else {
				O000O0o0.a(owner.this$0).O000000o(false, payload);
			}
		}
	}
}
