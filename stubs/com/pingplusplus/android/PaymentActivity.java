/* Stand-in for the Ping++ SDK's payment screen (a payment service, not served here). A test-mode charge
   ("livemode": false) opens the SDK's test-mode page (the first commit's PaymentWebPage, Ping++'s mock
   payment page in a web view), whose page answers the result; under Robolectric no page runs, so the
   tests and the start command play its part through its JavaScript interface. Any other charge shows the
   charge and a "Cancel" button (id pingpp_cancel); no payment can be made there: the button and the back
   key end it with pay_result "cancel", error_msg "user_cancelled". The result goes back to the caller with
   the extras "pay_result" and "error_msg". */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends Activity {
    static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    /** The result the test-mode page's back button answers; the page sets "success" once it shows one. */
    public String payResult = "cancel";
    private PaymentWebPage page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String charge = getIntent().getStringExtra(EXTRA_CHARGE);
        JSONObject chargeJson = null;
        try {
            chargeJson = new JSONObject(charge == null ? "" : charge);
        } catch (JSONException e) {
            PingppLog.d("charge is not JSON");
        }
        if (chargeJson != null && !chargeJson.optBoolean("livemode", true)) {
            page = new PaymentWebPage(this, chargeJson);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("Ping++ payment (stand-in, nothing is paid)\n" + charge);
        Button cancel = new Button(this);
        cancel.setId(getResources().getIdentifier("pingpp_cancel", "id", getPackageName()));
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> finishWithError("cancel", "user_cancelled"));
        root.addView(text);
        root.addView(cancel);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        if (page != null) {
            page.handleBack();
        } else {
            finishWithError("cancel", "user_cancelled");
        }
    }

    public void finishWithResult(String result) {
        finishWithError(result, "");
    }

    public void finishWithError(String result, String errorMsg) {
        setResult(RESULT_OK, new Intent().putExtra("pay_result", result).putExtra("error_msg", errorMsg));
        finish();
    }
}
