/*
 * Robolectric tests of DialogManager's shared queue. Dialogs created for a page are enqueued, only
 * the head shows, and dismissing it shows the next once the main looper idles. When a dismiss
 * happens while the page is paused, the next dialog waits until showNext is called after resume.
 * onActivityDestroy drops what is left, so a later showNext shows nothing.
 */
package app.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.dialog.queue.DialogManager;

/** The per-page dialog queue: one dialog at a time on a page, the next when it closes. */
@RunWith(RobolectricTestRunner.class)
public class DialogQueueTest {
    /**
     * The manager is a singleton shared by both tests; each test builds its own activity, so their
     * queues do not mix.
     */
    private final DialogManager queue = DialogManager.getInstance();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dialogsOfAPageShowOneAfterTheOther() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog first = new Dialog(page), second = new Dialog(page);
        queue.enqueue(queue.createDialog(page, first));
        queue.enqueue(queue.createDialog(page, second));
        assertTrue(first.isShowing());
        assertFalse(second.isShowing());

        first.dismiss();
        // The next dialog shows only after the main looper runs its pending work.
        idle();
        assertTrue(second.isShowing());
        second.dismiss();
        idle();
        assertFalse(queue.isShowing(page));
    }

    @Test
    public void aPausedPageWaitsForShowNext_aDestroyedPageDropsItsQueue() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity page = controller.get();
        Dialog first = new Dialog(page), second = new Dialog(page), third = new Dialog(page);
        queue.enqueue(queue.createDialog(page, first));
        queue.enqueue(queue.createDialog(page, second));
        queue.enqueue(queue.createDialog(page, third));

        controller.pause();
        first.dismiss();
        idle();
        assertFalse(second.isShowing());
        controller.resume();
        queue.showNext(page);
        assertTrue(second.isShowing());

        // This is called directly instead of destroying the controller, so only the queue's
        // reaction is tested.
        queue.onActivityDestroy(page);
        assertFalse(queue.isShowing(page));
        queue.showNext(page);
        assertFalse(third.isShowing());
    }
}
