/*
 * Shows cookie bars on a bare Robolectric activity, then advances the main looper clock to check
 * when each bar is attached and removed. A top bar is added to the window's decor view and stays
 * past its set duration, going away only later. A bottom bar goes into the content view, and
 * clicking its action button both runs the action and removes the bar soon after.
 */
package ui.cookiebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** The cookie bar: shown at the top of the page (or in the content at the bottom), gone after its time or its action. */
@RunWith(RobolectricTestRunner.class)
public class CookieBarTest {
    /**
     * Each test gets a fresh activity, because JUnit builds a new instance of the class for every
     * test method.
     */
    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Advances the paused main looper's clock and runs the delayed posts that fall due within it.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void topCookieGoesAwayAfterItsTime() {
        CookieBar bar = new CookieBar.Builder(page).setTitle("Saved").setMessage("All done").setDuration(1000).show();
        assertSame(page.getWindow().getDecorView(), bar.cookie.getParent());
        wait(1000);
        // The bar is still attached at exactly its 1000 ms duration; it is removed only by 2000
        // ms.
        assertSame(page.getWindow().getDecorView(), bar.cookie.getParent());
        wait(1000);
        assertNull(bar.cookie.getParent());
    }

    @Test
    public void bottomCookieSitsInTheContentAndItsActionClosesIt() {
        AtomicInteger undo = new AtomicInteger();
        CookieBar bar = new CookieBar.Builder(page).setMessage("Deleted").setGravity(Gravity.BOTTOM)
                .setDuration(60_000).setActionText("Undo", undo::incrementAndGet).show();
        assertSame(page.findViewById(android.R.id.content), bar.cookie.getParent());
        wait(500);
        ViewGroup cookie = bar.cookie;
        // The action button is the cookie's last child.
        Button action = (Button) cookie.getChildAt(cookie.getChildCount() - 1);
        assertEquals("Undo", action.getText().toString());
        action.performClick();
        assertEquals(1, undo.get());
        wait(500);
        assertNull(bar.cookie.getParent());
    }
}
