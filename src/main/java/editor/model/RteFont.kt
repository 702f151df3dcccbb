package editor.model

/**
 * A font the rich text editor can offer: a font file (RteFontFile) or a font resource
 * (RteFontResource), under the family name the editor sets.
 */
interface RteFont {
    val fontName: String
}
