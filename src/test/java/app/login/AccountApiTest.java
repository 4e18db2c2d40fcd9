package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.example.account.AccountServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.live.pending.AccountManager;
import app.login.net.AccountRepository;
import app.login.net.NetResult;

/** The rules the login screens rest on, as the account API meets them at the account server. */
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
    public void codeRules_shortNumberWrongCodeExpiredCodeThenNewAccountAndSignUp() {
        NetResult<Boolean> bad = await(repo.sendSmsLoginCode("1380013", "86"));
        assertFalse(bad.isSuccess());
        assertEquals(100100, bad.getCode());

        String phone = "13800138001";
        assertTrue(await(repo.sendSmsLoginCode(phone, "86")).isSuccess());
        assertEquals(110555, await(repo.sendVoiceCode(phone, "86")).getCode()); // again within a minute
        String code = AccountServer.lastCode(phone);
        assertNotNull(code);

        assertEquals(110333, await(repo.signUpWithPhone(phone, "000000".equals(code) ? "111111" : "000000", "86")).getCode());
        // a right code for a number without an account: the app goes on to the child's age
        assertEquals(110111, await(repo.signUpWithPhone(phone, code, "86")).getCode());
        assertFalse(AccountManager.INSTANCE.isLoggedIn());

        assertTrue(await(repo.signUpWithPhoneAndAge(phone, code, "6", "86")).isSuccess());
        assertTrue(AccountManager.INSTANCE.isLoggedIn());
        String token = AccountManager.INSTANCE.getToken();
        assertNotNull(token);
        // the next start reads the account back from the store
        AccountManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        assertEquals(token, AccountManager.INSTANCE.getToken());

        // an account's code used once is spent; a new one expires after five minutes
        AccountServer.advanceClock(61_000);
        assertTrue(await(repo.sendSmsLoginCode(phone, "86")).isSuccess());
        AccountServer.advanceClock(6 * 60_000);
        assertEquals(110334, await(repo.signUpWithPhone(phone, AccountServer.lastCode(phone), "86")).getCode());
    }

    @Test
    public void passwordLoginAndRegionList() {
        AccountServer.addAccount("86", "13800138002", "secret1");
        assertEquals(110444, await(repo.loginWithPassword("13800138002", "wrong", "86", false)).getCode());
        assertTrue(await(repo.loginWithPassword("13800138002", "secret1", "86", false)).isSuccess());
        assertTrue(await(repo.getRegionList()).getData().size() > 3);
    }
}
