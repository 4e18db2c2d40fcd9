/*
 * Drives the Application's Flutter event listeners from the plugin side and checks what they
 * change in the app. Each test either dispatches named events through FlutterBoostPlugin or opens
 * a container through the FlutterBoost platform. It then idles the main looper and reads the
 * results: the student id live data and prefs, the started intents, the account store, the WebView
 * cookie store and AEAccount.cookie. Within the first test the steps run in order, so the student
 * id saved at the start is what the later logout is expected to clear.
 */
package com.cyvonex.dinotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;

import com.cyvonex.appengine.module_controller.bean.AEAccount;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostPlugin;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import app.core.AccountPrefs;
import app.live.pending.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;

/** What Flutter pages send to the app reaches it through the listeners the Application registers. */
@RunWith(RobolectricTestRunner.class)
public class FlutterEventsTest {

    /**
     * Robolectric's application instance, used both as the context for AccountPrefs and as the
     * shadow whose started activities record what the listeners launched.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Dispatches one event and then runs everything queued on the main looper. The asserts that
     * follow therefore see the listener's effect whether it acted at once or posted its work.
     */
    private static void send(String event, Map<String, Object> args) {
        FlutterBoostPlugin.singleton().dispatchEvent(event, args);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void studentChoiceIsSavedAndDialAndLogoutReachTheApp() {
        send("current_student_id", Collections.singletonMap("current_student_id", "42"));
        assertEquals("42", DinoTVApplication.curStudentIdLive.getValue());
        assertEquals("42", AccountPrefs.getCurrentStudentId(app));

        send("global/callphone", Collections.singletonMap("number", "4001234"));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234", dial.getDataString());

        // Logging in first gives the logout event an account to clear. The empty student id
        // checked after it shows that logout also resets the saved choice made above.
        AccountManager.INSTANCE.setAccountInfo(new AccountInfo("p1", "token-1"));
        send("logout", Collections.emptyMap());
        assertFalse(AccountManager.INSTANCE.isLoggedIn());
        assertEquals("", AccountPrefs.getCurrentStudentId(app));
    }

    @Test
    public void aFlutterPageOpensAnotherPageThroughTheAppRouter() {
        // the splash is the live activity a Flutter route starts from
        Robolectric.buildActivity(SplashActivity.class).create();
        // A Flutter route needs a live activity to start from, which is why the splash is built
        // first. The Integer 7 passed in the params is expected back as the string "7" in the
        // started intent's params extra.
        FlutterBoost.instance().platform().openContainer(app, "/flutter/detail",
                Collections.singletonMap("lesson", (Object) 7), 0, null);
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(BoostFlutterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/flutter/detail", next.getStringExtra(BoostFlutterActivity.EXTRA_URL));
        Map<?, ?> params = (Map<?, ?>) next.getSerializableExtra(BoostFlutterActivity.EXTRA_PARAMS);
        assertTrue(params.containsKey("lesson"));
        assertEquals("7", params.get("lesson"));
    }

    @Test
    public void theChosenStudentsCookiesGoToThePagesAndTheClassroom() {
        AccountInfo account = new AccountInfo("p1", "token-1");
        // The extras hold two students, each with its own cookie for the same URL. Choosing
        // student 8 must apply only the second entry's "sid=8", both to the WebView store and to
        // AEAccount.cookie.
        account.setExtras(AccountManager.INSTANCE.getExtraDeserializer().deserialize("{\"parent\":{\"id\":\"p1\",\"studentList\":["
                + "{\"id\":7,\"setCookies\":[{\"url\":\"https://service.example/\",\"cookie\":\"sid=7\"}]},"
                + "{\"id\":8,\"setCookies\":[{\"url\":\"https://service.example/\",\"cookie\":\"sid=8\"}]}]}}"));
        AccountManager.INSTANCE.setAccountInfo(account);
        // Runs whatever setAccountInfo queued on the main looper, so the account's extras are in
        // place before the student event arrives.
        shadowOf(Looper.getMainLooper()).idle();

        send("current_student_id", Collections.singletonMap("current_student_id", "8"));
        assertEquals("8", AccountPrefs.getCurrentStudentId(app));
        assertEquals("sid=8", CookieManager.getInstance().getCookie("https://service.example/"));
        assertEquals(Collections.singletonList("sid=8"), AEAccount.cookie);
        // Logs out so that this account, with its student list, is not left in the shared account
        // store for later tests.
        AccountManager.INSTANCE.logout();
    }
}
