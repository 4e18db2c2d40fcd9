/*
 * Callbacks a host implements to react to page requests about the navigation bar, going back,
 * closing and heartbeat.
 */
package com.cyvonex.appengine.vkwebkit.interfaces

import app.hybrid.jsbridge.NavigationBarStyle

interface AESubViewListener {
    fun onJsControlerNagitionBarStyle(style: NavigationBarStyle)
    fun onJsControlerNavigitionBarVisible(isvisble: Boolean)
    fun onJsBackContainer(disable: Boolean)
    fun onJsFinshContainer()
    fun onJsHeartBackVisible()
}
