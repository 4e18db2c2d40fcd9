/*
 * Single callback a view implements to switch between landscape and portrait orientation.
 */
package com.cyvonex.appengine.vkwebkit.interfaces

interface AEUiPresentView {
    fun controlScreenOrientation(isLandscape: Boolean)
}
