package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.example.account.AccountServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import app.live.pending.AccountManager;
import app.login.net.BaseModelObserver;
import app.login.listeners.ContentTitleProvider;
import app.login.net.AccountRepository;
import app.login.net.NetResult;
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithPasswordActivity;
import cn.com.cyvonex.engine.suits.vkloginui.R;

/** The account API's part the login screens rest on: the signed-in account stays in the store. */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {
    private AccountRepository repo;

    @Before
    public void setUp() {
        LoginTestSupport.start();
        // The repository is created after start, so its calls use the in-line I/O scheduler.
        repo = AccountRepository.Companion.create(RuntimeEnvironment.getApplication());
    }

    private static <T> NetResult<T> await(LiveData<NetResult<T>> call) {
        List<NetResult<T>> got = new ArrayList<>();
        call.observeForever(got::add);
        LoginTestSupport.idle();
        // With I/O in line, one idle must have delivered the answer; no answer or a second one
        // fails the test.
        assertEquals("one answer", 1, got.size());
        return got.get(0);
    }

    @Test
    public void theSignedInAccountIsReadBackFromTheStoreOnTheNextStart() {
        String phone = "13800138001";
        assertTrue(await(repo.sendSmsLoginCode(phone, "86")).isSuccess());
        // Sign-up uses the code the server last issued for this phone, as a user would type it.
        assertTrue(await(repo.signUpWithPhoneAndAge(phone, AccountServer.lastCode(phone), "6", "86")).isSuccess());
        String token = AccountManager.INSTANCE.getToken();
        assertNotNull(token);
        // init reads the account again, as on the next start; the token must match the one from
        // sign-up.
        AccountManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        assertEquals(token, AccountManager.INSTANCE.getToken());
    }

    @Test
    public void aHiddenAgreementBoxLeavesThePasswordLoginOpen() {
        // This changes a shared singleton, so finally restores acceptance for later tests.
        ContentTitleProvider.INSTANCE.setProtocolAccepted(false);
        try {
            LoginWithPasswordActivity screen = Robolectric.buildActivity(LoginWithPasswordActivity.class).setup().get();
            screen.getPhoneEditText().setText("13800138001");
            screen.getPasswordEditText().setText("secret1");
            // Recomputes the button from the two filled fields without waiting for other triggers.
            screen.updateLoginButtonState();
            assertTrue(screen.findViewById(R.id.txv_login).isEnabled());
        } finally {
            ContentTitleProvider.INSTANCE.setProtocolAccepted(true);
        }
    }

    @Test
    public void theUserAgreementLinkShowsWithoutAPrivacyTitle() {
        String privacyTitle = ContentTitleProvider.INSTANCE.getPrivacyTitle();
        ContentTitleProvider.INSTANCE.setPrivacyTitle("");
        try {
            LoginWithPasswordActivity screen = Robolectric.buildActivity(LoginWithPasswordActivity.class).setup().get();
            // With an empty privacy title the agreement line holds only the user agreement link.
            assertEquals("我已同意《用户协议》", ((TextView) screen.findViewById(R.id.agreement_text)).getText().toString());
        } finally {
            ContentTitleProvider.INSTANCE.setPrivacyTitle(privacyTitle);
        }
    }

    @Test
    public void anHttpErrorWhoseBodyHasNoCodeIsStillReportedAsAFailure() {
        // A one-element array lets the anonymous observer record the code it was given.
        int[] failed = {0};
        new BaseModelObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
            }

            @Override
            public void onFailure(int code, String message) {
                failed[0] = code;
            }

            @Override
            public void onFailure(int code, Throwable error) {
                failed[0] = code;
            }
        }.onError(new HttpException(Response.error(502, ResponseBody.create(MediaType.parse("application/json"), "{\"desc\":\"bad gateway\"}"))));
        assertEquals(502, failed[0]);
    }
}
