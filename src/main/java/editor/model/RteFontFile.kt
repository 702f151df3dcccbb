package editor.model

/**
 * Construct an [RteFontFile] to provide a fontFile as a [RteFont].
 *
 * @param fontName A [String] value provides the font family will be set in Rich text editor.
 *
 * @param fontFilePath A [String] value provides the path of the fontFile.
 */
data class RteFontFile(
    override val fontName: String,
    val fontFilePath: String
) : RteFont {
    /**
     * The output uses the label RTEFontFile, not the class name.
     */
    override fun toString(): String = "RTEFontFile(fontName=$fontName, fontFilePath=$fontFilePath)"
}
