/*
 * Robolectric tests of the human check on the SMS code request. askCode flags a phone at the
 * account server's gate and asks for a code. It then waits for a GT3WaitDialog whose page is not
 * ready and plays the page's ready call through the WebView's "JSInterface" bridge. Each test then
 * answers, closes, cancels or errors through that bridge or the dialog. It checks the NetResult
 * the LiveData delivered and whether the server issued a code. waitFor keeps idling the main
 * looper while the request runs on a background thread, so results arrive asynchronously.
 */
package app.captcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.example.account.AccountServer;
import com.example.account.CaptchaGate;
import com.geetest.gt3unbindsdk.Bind.GT3WaitDialog;
import com.geetest.sdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.login.net.AccountRepository;
import app.login.net.NetResult;
import app.util.Encryptor;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * The human check of the account calls: a code request for a number the service's risk list holds is
 * answered 410 until the check is passed in the first commit's GT3WaitDialog shown on the top page
 * (AccountRepository's CaptchaInterceptor, the app's CaptchaController and its relay, the account
 * server's captcha gate).
 * No page runs in the dialog's WebView here: the test plays the page's part through its "JSInterface".
 */
@RunWith(RobolectricTestRunner.class)
public class CaptchaTest {
    private AccountRepository repo;
    private ActivityController<FragmentActivity> page;
    /**
     * Every observed NetResult, in arrival order; answer reads the first, so a test that asks more
     * than once clears the list in between.
     */
    private final List<NetResult<Boolean>> got = new ArrayList<>();

    @Before
    public void setUp() {
        AccountServer.start();
        // This clears any scheduler hooks, so the waiting happens off the test thread, which stays
        // free to idle the main looper and drive the dialog.
        RxJavaPlugins.reset(); // the interceptor waits for the dialog on the I/O thread
        repo = AccountRepository.Companion.create(RuntimeEnvironment.getApplication());
        page = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void tearDown() {
        // Resetting again keeps hooks set during this test out of later tests.
        RxJavaPlugins.reset();
    }

    private GT3WaitDialog askCode(String phone) {
        CaptchaGate.flag(phone);
        LiveData<NetResult<Boolean>> call = repo.sendSmsLoginCode(phone, null);
        call.observeForever(got::add);
        // webReady still false means gtReady has not yet been played, so the dialog is caught
        // before the page is ready.
        waitFor(() -> check() != null && check().isShowing() && !check().webReady);
        GT3WaitDialog dialog = check();
        assertNotNull("the waiting screen until the page is ready", dialog.findViewById(R.id.gt3_wait_ll));
        page(dialog).gtReady();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertNull(dialog.findViewById(R.id.gt3_wait_ll));
        return dialog;
    }

    private static GT3WaitDialog check() {
        // The latest dialog may be of another type; null then keeps waitFor looping.
        return ShadowDialog.getLatestDialog() instanceof GT3WaitDialog ? (GT3WaitDialog) ShadowDialog.getLatestDialog() : null;
    }

    private static GT3WaitDialog.WaitJsBridge page(GT3WaitDialog dialog) {
        return (GT3WaitDialog.WaitJsBridge) shadowOf(dialog.webView).getJavascriptInterface("JSInterface");
    }

    /** The page's answer: validate = MD5 hex of the challenge, seccode = validate + "|jordan". */
    private static String pageAnswer(String challenge, String validate) {
        // JSON with the challenge, validate and seccode fields the page would send.
        return "{\"geetest_challenge\":\"" + challenge + "\",\"geetest_validate\":\"" + validate
                + "\",\"geetest_seccode\":\"" + validate + "|jordan\"}";
    }

    private NetResult<Boolean> answer() {
        waitFor(() -> !got.isEmpty());
        return got.get(0);
    }

    private static void waitFor(BooleanSupplier done) {
        // There is a 30-second deadline, checked before each round so a stuck request fails with
        // "timed out" and does not hang.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // A short sleep gives the background request time to progress between looper
                // idles.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void passedCheck_requestGoesThroughWithThePagesAnswer() throws Exception {
        GT3WaitDialog dialog = askCode("13900139201");
        assertNull("no code before the check", AccountServer.lastCode("13900139201"));
        // The right answer: validate is the MD5 hex of the dialog's own challenge.
        page(dialog).gtCallBack("1", pageAnswer(dialog.challenge, Encryptor.md5Hex(dialog.challenge)), "");
        assertTrue(answer().isSuccess());
        assertNotNull(AccountServer.lastCode("13900139201"));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void wrongAnswer_isRefusedByTheGateAndSendsNoCode() throws Exception {
        GT3WaitDialog dialog = askCode("13900139204");
        // validate is the MD5 of a different string, so it does not match the challenge.
        page(dialog).gtCallBack("1", pageAnswer(dialog.challenge, Encryptor.md5Hex("other")), "");
        waitFor(() -> !dialog.isShowing());
        // The sleep gives a late answer time to arrive; the check then accepts either no answer or
        // a failed one.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(got.isEmpty() || !got.get(0).isSuccess());
        assertNull(AccountServer.lastCode("13900139204"));
    }

    @Test
    public void closedCancelledOrBackKey_failsWith413333AndSendsNoCode() {
        // Closing the page, the back key and destroying the page are each expected to end as CAPUN
        // with no code sent.
        page(askCode("13900139202")).gtClose();
        assertEquals(NetResult.ErrorCode.CAPUN, answer().getCode());
        assertNull(AccountServer.lastCode("13900139202"));

        got.clear();
        GT3WaitDialog dialog = askCode("13900139205");
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(NetResult.ErrorCode.CAPUN, answer().getCode());
        assertTrue(!dialog.isShowing());

        // the page goes away while the check shows: the waiting request ends as cancelled
        got.clear();
        dialog = askCode("13900139203");
        page.pause().stop().destroy();
        assertEquals(NetResult.ErrorCode.CAPUN, answer().getCode());
        assertTrue(!dialog.isShowing());
        assertNull(AccountServer.lastCode("13900139203"));
    }

    @Test
    public void pageError_endsTheCallWithoutACode() {
        GT3WaitDialog dialog = askCode("13900139206");
        // A page error ends with UNKNOW rather than CAPUN.
        page(dialog).gt3Error("{\"error_code\":\"E202\",\"user_error\":\"network\"}");
        assertEquals(NetResult.ErrorCode.UNKNOW, answer().getCode());
        assertTrue(!dialog.isShowing());
        assertNull(AccountServer.lastCode("13900139206"));
    }
}
