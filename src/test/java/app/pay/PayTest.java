package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.cyvonex.appengine.vkwebkit.webview.AESuperWebview;
import com.cyvonex.appengine.vkwebkit.webview.AEWebviewActivity;
import com.cyvonex.dinotv.R;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.PaymentWebPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.com.cyvonex.engine.pay.pingpp.PingppResultActivity;
import routing.core.impl.base.Router;

/**
 * Paying from a web page: the pay module over the page's bridge (Ping++ charges and Alipay H5 links,
 * through the Ping++ and Alipay stand-ins, which never pay) and the pay cookie set at the start.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private AEWebviewActivity page;
    private AESuperWebview web;

    /**
     * Drains tasks posted to the main looper; router navigation and the bridge's answers are
     * posted, so they only happen after this runs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void openPage() {
        // Robolectric records activities started from the application instead of launching them,
        // so the intent is fetched afterwards and the activity is built from it.
        Router.getInstance().build("/webview/controller?url=" + Uri.encode("https://page.example/shop"))
                .navigation(RuntimeEnvironment.getApplication());
        idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        page = Robolectric.buildActivity(AEWebviewActivity.class, intent).setup().get();
        web = page.findViewById(R.id.baseWebView);
    }

    /**
     * Calls the client directly rather than loading the URL; true means the client took the URL,
     * and the idle lets the posted answer reach the page.
     */
    private boolean navigate(String url) {
        boolean taken = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        idle();
        return taken;
    }

    /**
     * Only the most recent script is kept, so each step's answer must be read before the next step
     * evaluates another.
     */
    private String js() {
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    @Test
    public void pingppChargeFromThePage_isCancelledAtThePaymentScreenAndThePageIsTold() {
        // The pay cookie for this host is already set once the page has opened in openPage.
        String cookie = CookieManager.getInstance().getCookie("https://stage-mobile.pay-qa.example/");
        assertTrue(cookie, cookie.contains("payInfo={\"version\":\"1.0.0\"}"));

        // The charge JSON is URL-encoded so its quotes and braces arrive as one query value.
        assertTrue(navigate("hyper://pay/pingpp?channel=wx&charge=" + Uri.encode("{\"id\":\"ch_1\"}") + "#1"));
        // The bridge starts the result activity from the page activity, so its intent is recorded
        // on the page's shadow.
        Intent start = shadowOf(page).getNextStartedActivity();
        assertEquals(PingppResultActivity.class.getName(), start.getComponent().getClassName());
        PingppResultActivity pay = Robolectric.buildActivity(PingppResultActivity.class, start).setup().get();

        // The result activity starts the payment SDK screen for a result, which is built from that
        // recorded intent in the same way.
        ShadowActivity.IntentForResult sdk = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), sdk.intent.getComponent().getClassName());
        PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class, sdk.intent).setup().get();
        // The asserted user_cancelled answer below shows that a click on the second child of the
        // screen's root layout counts as a cancel.
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(1).performClick();
        assertTrue(screen.isFinishing());

        // Hands the SDK screen's result code and data back to the result activity, as the system
        // would when that screen finishes.
        shadowOf(pay).receiveResult(sdk.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
        assertTrue(pay.isFinishing());
        // The answer JSON sits inside a JavaScript string literal, so its quotes appear
        // backslash-escaped; result 2 with reason user_cancelled.
        assertTrue(js(), js().contains("{\\\"result\\\":2,\\\"reason\\\":\\\"user_cancelled\\\"}"));
    }

    /** Pays a test-mode charge on the Ping++ test-mode page, whose part (the mock page's answer) the test plays. */
    private String payInTestMode(String pageAnswer) {
        // livemode false makes the SDK load its test-mode page instead of a real channel, as the
        // URL asserted below shows.
        String charge = "{\"id\":\"ch_2\",\"channel\":\"alipay\",\"livemode\":false}";
        navigate("hyper://pay/pingpp?channel=alipay&charge=" + Uri.encode(charge) + "#4");
        PingppResultActivity pay = Robolectric.buildActivity(PingppResultActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult sdk = shadowOf(pay).getNextStartedActivityForResult();
        PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class, sdk.intent).setup().get();
        WebView mock = screen.findViewById(R.id.pingpp_webView);
        assertEquals("https://sissi.pingxx.com/mock.php?ch_id=ch_2&channel=alipay", shadowOf(mock).getLastLoadedUrl());
        // The test-mode page reaches the SDK through this interface name; calling testmodeResult
        // directly plays the page's answer.
        PaymentWebPage.JsPaymentBridge bridge =
                (PaymentWebPage.JsPaymentBridge) shadowOf(mock).getJavascriptInterface("PingppAndroidSDK");
        bridge.testmodeResult(pageAnswer);
        assertTrue(screen.isFinishing());
        shadowOf(pay).receiveResult(sdk.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
        // Each call runs a whole flow, so the returned script is this flow's answer and replaces
        // the previous one.
        return js();
    }

    @Test
    public void testModeCharge_isAnsweredByTheTestModePage() {
        // The test-mode answers map to results: success gives 0, cancel gives 2 with
        // user_cancelled, and error gives 1 with testmode_notify_failed.
        assertTrue(payInTestMode("success").contains("{\\\"result\\\":0"));
        assertTrue(payInTestMode("cancel").contains("{\\\"result\\\":2,\\\"reason\\\":\\\"user_cancelled\\\"}"));
        assertTrue(payInTestMode("error").contains("{\\\"result\\\":1,\\\"reason\\\":\\\"testmode_notify_failed\\\"}"));
    }

    @Test
    public void unsupportedChannelFailsAtOnce() {
        // An unsupported channel is answered at once with result 1 and NOT_SUPPORT, without
        // reaching a payment screen.
        navigate("hyper://pay/pingpp?channel=card&charge=x#2");
        assertTrue(js(), js().contains("{\\\"result\\\":1,\\\"reason\\\":\\\"NOT_SUPPORT\\\"}"));
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void alipayH5Link_isTakenOnlyAfterThePageAskedAndAnsweredOnce() throws InterruptedException {
        String cashier = "https://mclient.alipay.com/cashier/mobilepay.htm?order=1";
        // the page has not asked: the pay link is the page's own
        assertFalse(PayManager.INSTANCE.interceptPayUrl(cashier));

        // Asking for an Alipay H5 payment arms the interception for the next cashier link.
        navigate("hyper://pay/alipayh5#3");
        // Kept by reference so the loop below can tell when a new script has been evaluated.
        String before = js();
        // A link that is not a cashier link is not taken, and the cashier link below is still
        // taken, so a non-matching link does not use up the request.
        assertFalse("another link is not taken", PayManager.INSTANCE.interceptPayUrl("https://page.example/next"));
        assertTrue(navigate(cashier));
        // The answer comes asynchronously: this waits up to 3000 rounds of 10 ms, about 30 s,
        // draining the looper each round.
        for (int i = 0; i < 3000 && js() == before; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNotSame(before, js());
        // The H5 answer carries result 2 and no reason.
        assertTrue(js(), js().contains("{\\\"result\\\":2}"));
        // one answer a request: the next pay link is not taken
        assertFalse(PayManager.INSTANCE.interceptPayUrl(cashier));
    }
}
