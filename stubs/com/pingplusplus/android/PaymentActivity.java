/* Stand-in for the Ping++ SDK's payment screen (a payment service, not served here): it shows the
   charge and a "Cancel" button; no payment can be made. The button and the back key both end it with
   pay_result "cancel", error_msg "user_cancelled". */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PaymentActivity extends Activity {
    static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("Ping++ payment (stand-in, nothing is paid)\n" + getIntent().getStringExtra(EXTRA_CHARGE));
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> cancel());
        root.addView(text);
        root.addView(cancel);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    private void cancel() {
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "cancel").putExtra("error_msg", "user_cancelled"));
        finish();
    }
}
