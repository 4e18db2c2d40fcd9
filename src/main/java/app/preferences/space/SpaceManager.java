package app.preferences.space;

import android.text.TextUtils;

import com.cyvonex.app.preferences.iinterface.SpaceListener;

import java.util.ArrayList;
import java.util.List;

/** 
 * Manager of space operation.
 */
public class SpaceManager {

    public static volatile SpaceManager instance;

    // Current space.
    public String currentSpace = "";

    // Listeners of space events.
    public List<SpaceListener> listeners = new ArrayList<>();

    /**
     * Get the instance of SpaceManager.
     * @return the instance of SpaceManager
     */
    public static SpaceManager getInstance() {
        if (instance == null) {
            synchronized (SpaceManager.class) {
                if (instance == null) {
                    instance = new SpaceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Add space listener.
     * @param listener space listener to be added.
     */
    public void addListener(SpaceListener listener) {
        // Null and already-registered listeners are ignored, so each listener is notified at most
        // once per change.
        if (listener == null) {
            return;
        }

        for (SpaceListener l : listeners) {
            if (l == listener) {
                return;
            }
        }

        listeners.add(listener);

        // A new listener gets the current space at once, which is the empty string until setSpace
        // first changes it.
        listener.onSpaceChanged(currentSpace);
    }

    /**
     * Remove space listener.
     * @param listener space listener to be removed.
     */
    public void removeListener(SpaceListener listener) {
        if (listener == null) {
            return;
        }

        // The index advances only when nothing was removed, so every matching entry goes, not just
        // the first.
        for (int i = 0; i < listeners.size(); ) {
            SpaceListener l = listeners.get(i);
            if (l == listener) {
                listeners.remove(i);
            } else {
                ++i;
            }
        }
    }

    /**
     * Set current space. Only when the specified space is not equal to the 
     * current will the notification be triggered.
     * @param space current space.
     */
    public void setSpace(String space) {
        // TextUtils.equals treats two nulls as equal, so null is a valid space and repeated values
        // notify nobody.
        if (TextUtils.equals(this.currentSpace, space)) {
            return;
        }
        this.currentSpace = space;

        // Iterates the live list, so listeners must not add or remove listeners from
        // onSpaceChanged.
        for (SpaceListener listener : listeners) {
            listener.onSpaceChanged(space);
        }
    }
}
