/*
 * Finds the current process name by matching this process id against the running app processes
 * listed by ActivityManager. It returns an empty string when no entry matches or when the lookup
 * throws, for example when the list is null.
 */
package app.process;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Iterator;

public class ProcessUtils {
    public ProcessUtils() {
    }

    public static String getProcessName(Context context) {
        String currentProcName = "";
        int pid = android.os.Process.myPid();

        try {
            ActivityManager manager = (ActivityManager)context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            Iterator iterator = manager.getRunningAppProcesses().iterator();

            while(iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo)iterator.next();
                // The loop does not stop at the first match, so if several entries shared the pid
                // the last one would win.
                if (processInfo.pid == pid) {
                    currentProcName = processInfo.processName;
                }
            }
        } catch (Exception e) {
            return "";
        }

        return currentProcName;
    }
}
