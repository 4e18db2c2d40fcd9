package app.captcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.example.account.AccountServer;
import com.example.account.CaptchaGate;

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
import io.reactivex.plugins.RxJavaPlugins;

/**
 * The human check of the account calls: a code request for a number the service's risk list holds is
 * answered 410 until the check is passed in the dialog shown on the top page (AccountRepository's
 * CaptchaInterceptor, the GT3 stand-in, the account server's captcha gate).
 */
@RunWith(RobolectricTestRunner.class)
public class CaptchaTest {
    private AccountRepository repo;
    private ActivityController<FragmentActivity> page;
    private final List<NetResult<Boolean>> got = new ArrayList<>();

    @Before
    public void setUp() {
        AccountServer.start();
        RxJavaPlugins.reset(); // the interceptor waits for the dialog on the I/O thread
        repo = AccountRepository.Companion.create(RuntimeEnvironment.getApplication());
        page = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private AlertDialog askCode(String phone) {
        CaptchaGate.flag(phone);
        LiveData<NetResult<Boolean>> call = repo.sendSmsLoginCode(phone, null);
        call.observeForever(got::add);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private NetResult<Boolean> answer() {
        waitFor(() -> !got.isEmpty());
        return got.get(0);
    }

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void passedCheck_requestGoesThroughWithTheAnswer() {
        AlertDialog dialog = askCode("13900139201");
        assertNull("no code before the check", AccountServer.lastCode("13900139201"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(answer().isSuccess());
        assertNotNull(AccountServer.lastCode("13900139201"));
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void cancelledOrClosedCheck_failsWith413333AndSendsNoCode() {
        askCode("13900139202").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(NetResult.ErrorCode.CAPUN, answer().getCode());
        assertNull(AccountServer.lastCode("13900139202"));

        // the page goes away while the check shows: the waiting request ends as cancelled
        got.clear();
        Dialog dialog = askCode("13900139203");
        page.pause().stop().destroy();
        assertEquals(NetResult.ErrorCode.CAPUN, answer().getCode());
        assertTrue(!dialog.isShowing());
        assertNull(AccountServer.lastCode("13900139203"));
    }
}
