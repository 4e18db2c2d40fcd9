/*
 * Checks the remote config built by RookieConfigHolder against pushes made through OrangeConfig.
 * Listeners on a namespace receive each update until they are unregistered, and getConfig reads
 * pushed values or falls back to a default. The push channel and HTTP engine come up
 * asynchronously after start, so await polls for them while draining the Robolectric main looper.
 * A last test checks that int and version candidates compare as numbers.
 */
package rookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taobao.orange.OrangeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.com.cyvonex.libs.rookieconfig.RookieConfig;
import cn.com.cyvonex.libs.rookieconfig.condidate.VKIntCompare;
import cn.com.cyvonex.libs.rookieconfig.condidate.VKVersionCompare;
import cn.com.cyvonex.libs.rookieconfig.core.http.HttpEngine;
import cn.com.cyvonex.libs.rookieconfig.listener.VKConfigListener;
import rookie.config.internal.ConfigConstants;
import rookie.config.internal.RookieConfigHolder;

/**
 * The remote config the Application builds: its config namespaces (answers and listeners) and its
 * push channel, bound at start.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    /**
     * Polls up to 600 times, sleeping 50 ms and then running queued main-looper tasks on each
     * pass, which gives the condition about 30 seconds; the final assert fails the test if it
     * never turned true.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void configUpdatesReachListenersAndTheChannelIsBoundAtStart() throws Exception {
        RookieConfig config = RookieConfigHolder.getInstance();
        assertNotNull(config);
        List<Map<String, String>> updates = new ArrayList<>();
        VKConfigListener listener = (namespace, configs) -> updates.add(configs);
        // With the flag true the listener receives the pushed map as it is, as the assertion below
        // checks.
        config.registerListener(new String[]{"home"}, listener, true);

        // The assertion right after this needs the update to reach the listener before
        // updateConfigs returns.
        OrangeConfig.getInstance().updateConfigs("home", Map.of("banner", "on"));
        assertEquals(List.of(Map.of("banner", "on")), updates);
        assertEquals("on", config.getConfig("home", "banner", "off"));
        assertEquals("off", config.getConfig("home", "missing", "off"));

        config.unregisterListener(new String[]{"home"}, listener);
        OrangeConfig.getInstance().updateConfigs("home", Map.of("banner", "off"));
        // Still one entry, because the second push found no listener after unregistering.
        assertEquals(1, updates.size());

        // the app binds, then its core channel service binds (the channel answers on the main looper): the long chain may be used
        await(() -> config.accsClient != null && HttpEngine.getInstance().initSuccess);
    }

    @Test
    public void listenersWithoutCacheGetTheNamespaceAsCustomConfig() {
        List<Map<String, String>> updates = new ArrayList<>();
        RookieConfigHolder.getInstance().registerListener(new String[]{"feature"}, (ns, configs) -> updates.add(configs), false);
        OrangeConfig.getInstance().updateConfigs("feature", Map.of("a", "1"));
        // With the flag false, the listener's map carries the whole namespace serialized as JSON
        // under CUSTOM_CONFIG_KEY.
        assertEquals("{\"a\":\"1\"}", updates.get(0).get(ConfigConstants.CUSTOM_CONFIG_KEY));
    }

    @Test
    public void intAndVersionCandidatesAreOrderedAsNumbers() {
        // As text "9" sorts after "10", but as numbers 9 < 10; likewise "1.10" beats "1.9" because
        // segment 10 beats 9.
        assertTrue(new VKIntCompare().less("9", "10"));
        assertTrue(new VKVersionCompare().greater("1.10", "1.9"));
        // "2.0" must not count as greater than "2".
        assertTrue(new VKVersionCompare().lessEquals("2.0", "2"));
    }
}
