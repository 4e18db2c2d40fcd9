/*
 * Gives every view a short ctx alias for its own context.
 */
package com.cyvonex.appengine.network.kt.ext

import android.content.Context
import android.view.View

val View.ctx: Context
    get() = context
