package com.cyvonex.appengine.module_universal.bean

/** Posted on the EventBus when the page asks to leave the room (historyBack with exit). */
data class ExitHyView(val code: Int)
