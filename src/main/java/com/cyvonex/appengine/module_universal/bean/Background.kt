package com.cyvonex.appengine.module_universal.bean

/**
 * The room page's background (page `config` background): an image with its fill mode (1 stretch, 2 crop, else fit),
 * else a colour, else a gradient of colours.
 */
data class Background(var image: Image? = null, var bgColor: String? = null, var gradualColor: List<String>? = null) {
    data class Image(var resUrl: String? = null, var fillMode: Int = 0)
}
