package com.cyvonex.appengine.module_universal.bean

/** A download that failed: its URL and the reason, as the page gets it. */
data class Downloadbean(var url: String? = null, var msg: String? = null)
