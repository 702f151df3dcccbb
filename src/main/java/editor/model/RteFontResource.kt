package editor.model

/**
 * Construct an [RteFontResource] to provide a fontFile as a resource as [RteFont]
 *
 * @param fontName A [String] value provides the font family will be set in Rich text editor.
 *
 * @param resId A [Int] value provides the resource id with fontFile in it.
 */
data class RteFontResource(
    override val fontName: String,
    val resId: Int
) : RteFont {
    /**
     * The output uses the label RTEFontRes and shows resId as id.
     */
    override fun toString(): String = "RTEFontRes(fontName=$fontName, id=$resId)"
}
