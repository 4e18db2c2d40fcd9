/*
 * Looks up a pid's process name among the running app processes, and compares it with the package
 * name to tell whether that pid is the main process.
 */
package com.cyvonex.appengine.network.kt.ext

import android.app.ActivityManager
import android.app.Application
import android.content.Context

fun Application.processNameByProcessId(processId: Int): String {
    ((applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .runningAppProcesses as List<ActivityManager.RunningAppProcessInfo>).forEach {
        // A pid absent from the list yields an empty name.
        if (processId == it.pid) {
            return it.processName
        }
    }
    return ""
}

/**
 * 当前进程与包名是否一样。通常来说进程中会有各种各样的进程。
 */
fun Application.thisProcessIsMain(processId: Int): Boolean {
    val processName = processNameByProcessId(processId)
    return processName == applicationContext.packageName
}
