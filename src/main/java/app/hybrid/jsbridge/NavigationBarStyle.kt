/*
 * Style settings for the navigation bar, with a readable toString for logging.
 */
package app.hybrid.jsbridge

class NavigationBarStyle {
    var backgroundColor : String? = null
    var textSize : Int = 0
    var textColor : String? = null
    var text : String? = null

    override fun toString(): String {
        return "backgroundColor=$backgroundColor, textSize=$textSize, textColor=$textColor, text=$text"
    }
}
