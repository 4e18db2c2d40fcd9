package com.cyvonex.appengine.network.kt.ext

import android.media.MediaPlayer
import kotlin.properties.Delegates

/**
 * audio
 */
var MediaPlayer.url: String
        by Delegates.notNull()
