package com.cyvonex.appengine.module_universal.bean

/** A finished download: its URL and the file it was saved to, as the page gets it. */
data class DownloadbeanSuccess(var fileUrl: String? = null, var nativePath: String? = null)
