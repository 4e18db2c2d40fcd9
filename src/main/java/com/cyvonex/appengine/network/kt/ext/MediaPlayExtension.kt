/*
 * Attaches a url string to each MediaPlayer through a weak, synchronized map, so an entry goes
 * away once its player is collected.
 */
package com.cyvonex.appengine.network.kt.ext

import android.media.MediaPlayer
import java.util.Collections
import java.util.WeakHashMap

private val urls = Collections.synchronizedMap(WeakHashMap<MediaPlayer, String>())

/**
 * audio
 */
var MediaPlayer.url: String
        get() = urls[this] ?: throw IllegalStateException("url is not set")
        set(value) { urls[this] = value }
