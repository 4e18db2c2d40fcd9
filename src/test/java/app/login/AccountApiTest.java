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

import app.live.pending.AccountManager;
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
        repo = AccountRepository.Companion.create(RuntimeEnvironment.getApplication());
    }

    private static <T> NetResult<T> await(LiveData<NetResult<T>> call) {
        List<NetResult<T>> got = new ArrayList<>();
        call.observeForever(got::add);
        LoginTestSupport.idle();
        assertEquals("one answer", 1, got.size());
        return got.get(0);
    }

    @Test
    public void theSignedInAccountIsReadBackFromTheStoreOnTheNextStart() {
        String phone = "13800138001";
        assertTrue(await(repo.sendSmsLoginCode(phone, "86")).isSuccess());
        assertTrue(await(repo.signUpWithPhoneAndAge(phone, AccountServer.lastCode(phone), "6", "86")).isSuccess());
        String token = AccountManager.INSTANCE.getToken();
        assertNotNull(token);
        AccountManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        assertEquals(token, AccountManager.INSTANCE.getToken());
    }

    @Test
    public void aHiddenAgreementBoxLeavesThePasswordLoginOpen() {
        ContentTitleProvider.INSTANCE.setProtocolAccepted(false);
        try {
            LoginWithPasswordActivity screen = Robolectric.buildActivity(LoginWithPasswordActivity.class).setup().get();
            screen.getPhoneEditText().setText("13800138001");
            screen.getPasswordEditText().setText("secret1");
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
            assertEquals("我已同意《用户协议》", ((TextView) screen.findViewById(R.id.agreement_text)).getText().toString());
        } finally {
            ContentTitleProvider.INSTANCE.setPrivacyTitle(privacyTitle);
        }
    }
}
