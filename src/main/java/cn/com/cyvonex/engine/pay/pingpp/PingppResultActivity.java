/*
 * Activity that starts a Ping++ payment when first created and waits for its outcome in
 * onActivityResult. There it logs the outcome, passes the mapped PayResult and the error message
 * to PayManager, and finishes. The channel extra is kept by name for logging.
 */
package cn.com.cyvonex.engine.pay.pingpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pingplusplus.android.Pingpp;

import app.pay.PayManager;
import app.pay.log.HybridLogger;
import cn.com.cyvonex.engine.pay.PayChannel;
import cn.com.cyvonex.engine.pay.PayResult;

/**
 * Pays the Ping++ charge of the extra "pingppData" through the channel of the extra "channel", and hands
 * the outcome to PayManager.
 */
public class PingppResultActivity extends Activity {

    private String channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayChannel payChannel = (PayChannel) getIntent().getSerializableExtra("channel");
        channel = payChannel == null ? null : payChannel.name();
        // A recreated activity (savedInstanceState set) does not start the payment again, so the
        // charge is started once.
        if (savedInstanceState == null) {
            HybridLogger.Companion.sendPingppCall(channel);
            Pingpp.createPayment(this, getIntent().getStringExtra("pingppData"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored, and the activity stays open.
        if (requestCode != Pingpp.REQUEST_CODE_PAYMENT) {
            return;
        }
        // A null intent gives a null result and message, which map to exception.
        String payResult = data == null ? null : data.getStringExtra("pay_result");
        String errorMsg = data == null ? null : data.getStringExtra("error_msg");
        HybridLogger.Companion.sendPingppResult(channel, payResult, errorMsg);
        PayManager.INSTANCE.notifyResult(toPayResult(payResult), errorMsg);
        finish();
    }

    /**
     * Maps Ping++ result strings: success and cancel to themselves, fail or invalid to fail, and
     * anything else, null included, to exception.
     */
    private static PayResult toPayResult(String payResult) {
        if ("success".equals(payResult)) {
            return PayResult.success;
        } else if ("cancel".equals(payResult)) {
            return PayResult.cancel;
        } else if ("fail".equals(payResult) || "invalid".equals(payResult)) {
            return PayResult.fail;
        }
        return PayResult.exception;
    }
}
