package app.login;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.account.AccountServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Brings up the account server stand-in (reached through the JVM hosts file of the surefire run) and
 * runs the account calls' I/O in line, so a request is answered by the time the main looper idles.
 */
public final class LoginTestSupport {
    private LoginTestSupport() {}

    public static void start() {
        AccountServer.start();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
