package melvenix.ui

/** A colour picked in the toolbar and what it colours: the text or its background. */
data class RteColorInfo(val color: Long, val type: ColorType) {
    enum class ColorType { ForegroundType, BackgroundType }
}
