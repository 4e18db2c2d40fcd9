/*
 * Tests how the app's router treats routes under Robolectric. A route nothing handles goes to the
 * degrade strategy registered under its longest matching path prefix, and a degrade that leads
 * back to the same route ends as lost. A path replace service rewrites a route before it opens,
 * and ARouter's SerializationService is the router's JSON service. The router is a singleton
 * shared by every test, so each prefix a test registers is recorded in added and removed again
 * after the test.
 */
package com.cyvonex.dinotv.web

import android.net.Uri
import android.os.Looper
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.launcher.ARouter
import com.cyvonex.android.router.IDegradeStrategy
import com.cyvonex.android.router.IPathReplaceService
import com.cyvonex.android.router.JsonServiceImpl
import com.cyvonex.appengine.vkwebkit.webview.AEWebviewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import routing.core.impl.base.Router

@RunWith(RobolectricTestRunner::class)
class RouterServicesTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val router get() = Router.getInstance()
    private val added = mutableListOf<String>()

    /**
     * Removes each recorded prefix from both maps, since a prefix may sit in either; without this
     * a strategy would leak into the next test run in the same process.
     */
    @After
    fun removeAdded() = added.forEach { router.degradeStrategies.remove(it); router.pathReplaceServices.remove(it) }

    /**
     * Registers the strategy and records its prefix so removeAdded takes it off.
     */
    private fun degrade(prefix: String, strategy: IDegradeStrategy) = router.register(prefix, strategy).also { added += prefix }

    @Test
    fun lostRoutesDegradeByTheLongestPathPrefix() {
        val seen = mutableListOf<String>()
        degrade("/shop", IDegradeStrategy { seen += "shop " + it.path; IDegradeStrategy.ENDING_POSTCARD })
        // Overlaps /shop: "/shop/item/7" matches both prefixes, and the assertion below requires
        // the longer one to win while "/shop/cart" still falls to /shop.
        degrade("/shop/item", IDegradeStrategy { seen += "item " + it.path + "?" + it.query; IDegradeStrategy.ENDING_POSTCARD })

        router.build("/shop/item/7?x=1").navigation(app)
        router.build("/shop/cart").navigation(app)
        assertEquals(listOf("item /item/7?x=1", "shop /cart"), seen)

        // no prefix matches: the app's default strategy sends a web link to the web page screen
        router.build("https://page.example/p").navigation(app)
        // Runs the main looper's queued work so a start the navigation posted has happened before
        // the started activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(AEWebviewActivity::class.java.name, next.component!!.className)
        assertEquals("https://page.example/p", next.getStringExtra("url"))
    }

    @Test
    fun aDegradeThatComesBackToTheSameRouteIsLost() {
        // The strategy answers with a new postcard for the same route, so following it would never
        // end; the test requires the callback's onLost with that path.
        degrade("/loop", IDegradeStrategy { router.build("/loop/a") })
        var lost: Postcard? = null
        router.build("/loop/a").navigation(app, object : NavigationCallback {
            override fun onFound(postcard: Postcard) {}
            override fun onLost(postcard: Postcard) { lost = postcard }
            override fun onArrival(postcard: Postcard) {}
            override fun onInterrupt(postcard: Postcard) {}
        })
        assertEquals("/loop/a", lost!!.path)
    }

    @Test
    fun pathsAreRewrittenByPrefixAndJsonGoesThroughTheRoutersService() {
        router.register("/old", IPathReplaceService { Uri.parse("vkdinotv://webview/controller?url=" + Uri.encode("https://page.example/new")) })
        added += "/old"
        // The scheme route's host and path match the /old prefix here, so its replace service
        // turns it into the web page route.
        router.build("vkdinotv://old/page").navigation(app)
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(AEWebviewActivity::class.java.name, next.component!!.className)
        assertEquals("https://page.example/new", next.getStringExtra("url"))

        val json = ARouter.getInstance().navigation(SerializationService::class.java) as SerializationService
        assertTrue(json is JsonServiceImpl)
        // Lists come out as JSON arrays and the map as an object, e.g. {"a":[1,2]}.
        assertEquals("{\"a\":[1,2]}", json.object2Json(mapOf("a" to listOf(1, 2))))
        assertEquals(mapOf("a" to "b"), json.parseObject<Map<String, String>>("{\"a\":\"b\"}", Map::class.java))
    }
}
