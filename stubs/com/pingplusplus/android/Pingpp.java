/* Stand-in for the Ping++ payment SDK (a payment service, not served here): createPayment opens the
   stand-in payment screen for the charge, whose answer (never paid) comes back to the caller's
   onActivityResult under REQUEST_CODE_PAYMENT with the extras "pay_result" and "error_msg". */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public final class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 0x5051;

    private Pingpp() {
    }

    public static void createPayment(Activity activity, String charge) {
        activity.startActivityForResult(new Intent(activity, PaymentActivity.class)
                .putExtra(PaymentActivity.EXTRA_CHARGE, charge), REQUEST_CODE_PAYMENT);
    }
}
