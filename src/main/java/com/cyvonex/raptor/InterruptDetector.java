/*
 * Tracks a deadline for each registered user and reports users whose deadline has passed. A user's
 * timeout only counts once setLastTime gives it a start stamp. checkTimeouts then calls the user's
 * listener whenever the time since that stamp reaches the timeout. start runs a HandlerThread with
 * an InterruptHandler and posts a first tick after one second; triggerCheck and getHandler are
 * static hooks for running the check and reaching the handler. The users map is the lock for all
 * entry state and for the running flag, and listeners are called only after that lock is released.
 */
package com.cyvonex.raptor;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import app.raptor.InterruptHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class InterruptDetector {

    public interface IInterruptListener {
        public void onInterrupt(String userId);
    }

    class UserEntry
    {
        public String userId;
        /**
         * Stays -1 until setLastTime is called; it is compared with System.currentTimeMillis, so
         * stamps must come from the same clock.
         */
        public long lastTime;
        public long timeoutMs;
        public IInterruptListener listener;
        /**
         * 1 for one-shot entries, which are removed after firing once; -1 for repeating entries,
         * which are never decremented.
         */
        public int remainingCount;
    }
    public HashMap<String,UserEntry> users = new HashMap<>();
    public Handler handler;
    public HandlerThread handlerThread;
    /**
     * Written under the users lock; while false, getUser returns null and setLastTime is ignored.
     */
    public boolean running = false;


    public final int tickMessage = 1;
    public final int tickIntervalMs = 1000;

    public static Handler getHandler(InterruptDetector detector) {
        return detector.handler;
    }

    public static void triggerCheck(InterruptDetector detector) {
        detector.checkTimeouts();
    }

    public void start() {
        // A non-null handler marks the detector as started, so a second start does nothing.
        if (handler != null) // already started
            return;

        handlerThread = new HandlerThread("raptor-interrupt");
        handlerThread.start();
        handler = new InterruptHandler(this, handlerThread.getLooper());
        handler.sendEmptyMessageDelayed(tickMessage, tickIntervalMs);

        synchronized (users) {
            running = true;
        }

    }

    public void stop() {
        if (handler == null) {
            return;
        }
        handler.sendEmptyMessage(0);
        try {
            Log.e("zhenfei", " InterruptDetector stop .\n");
            handlerThread.quit();
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        // Clearing these lets start build a fresh thread later; registered users stay in the map.
        handler = null;
        handlerThread = null;
        synchronized (users) {
            running = false;
        }
    }

    private void checkTimeouts() {
        long now = System.currentTimeMillis();

        List<UserEntry> timeoutUsers = null ;
        synchronized (users) {
            Iterator<UserEntry> iterator = users.values().iterator();
            while (iterator.hasNext()) {
                UserEntry user = iterator.next();

                if (user.lastTime == -1) // no time
                    continue;

                // A stamp in the future, for example after the wall clock moved back, is pulled to
                // now and counting restarts from there.
                if (user.lastTime > now) {
                    user.lastTime = now;
                } else {
                    long elapsed = now - user.lastTime;
                    // Example: with timeoutMs 3000 and lastTime 10000, a check at 12999 does
                    // nothing and one at 13000 fires. A repeating entry keeps firing on every
                    // check until its lastTime is moved forward.
                    if (elapsed >= user.timeoutMs) {
                        if (user.remainingCount > 0) {
                            user.remainingCount--;
                            if (user.remainingCount == 0)
                                iterator.remove();
                        }
                        if (timeoutUsers == null)
                            timeoutUsers = new ArrayList<>();
                        timeoutUsers.add(user);
                    }
                }
            }
        }

        // Listeners run outside the lock, so they can add or remove users without disturbing the
        // iteration above.
        if (timeoutUsers != null) {
            for (UserEntry user : timeoutUsers) {
                Log.e("zhenfei", "InterruptDetector timeout  user: " + user.userId + " .\n");
                user.listener.onInterrupt(user.userId);
            }
        }
    }

    public boolean addUser(String userId, IInterruptListener listener, long timeoutSeconds, boolean oneShot) {
        // Empty ids, a missing listener and non-positive timeouts are rejected with false.
        if (TextUtils.isEmpty(userId) || listener == null || timeoutSeconds <= 0) {
            Log.e("zhenfei", " InterruptDetector addUser param error.\n");
            return false;
        }

        UserEntry user = new UserEntry();
        user.userId = userId;
        user.listener = listener;
        user.lastTime = -1; // -1 means do not count
        user.timeoutMs = timeoutSeconds * 1000;
        user.remainingCount = oneShot ? 1 : -1 ;

        synchronized (users) {
            // Replaces any entry with the same id, which also resets its stamp to -1.
            users.put(userId, user);
        }
        return true;
    }

    public void removeUser(String userId) {
        if (TextUtils.isEmpty(userId))
            return;

        synchronized (users) {
            users.remove(userId);
        }
    }

    public void removeAllUsers() {
        synchronized (users) {
            users.clear();
        }
    }

    public void setLastTime(String userId, long time) {
        // The lookup goes through getUser, so before start or after stop the update is dropped.
        UserEntry user = getUser(userId);
        if (user == null)
            return;

        synchronized (users) {
            user.lastTime = time;
        }
    }

    public boolean hasUser(String userId) {
        if (TextUtils.isEmpty(userId))
            return false;

        synchronized (users) {
            return users.containsKey(userId);
        }
    }

    private UserEntry getUser(String userId) {
        synchronized (users) {
            if (!running)
                return null;
            return users.get(userId);
        }
    }

}
