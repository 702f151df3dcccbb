package editor.model

/** A format the editor page can enable; key is the name its format list gives it. */
interface FormatType {
    val key: String
}

/** The text formats of the editor's toolbar, by the key the page's format list uses. */
enum class FontStyle(override val key: String) : FormatType {
    BOLD("bold"),
    ITALIC("italic"),
    UNDERLINE("underline"),
    STRIKETHROUGH("strikethrough"),
    FONTFAMILY("fontFamily"),
    FONTSIZE("fontSize"),
    FONTCOLOR("fontColor"),
    HIGHLIGHT("highlight"),
    HEADINGS("headings"),
    LINEHEIGHT("lineHeight"),
    ALIGN("align"),
    DIRECTION("direction"),
    INDENT("indent"),
    SCRIPT("script"),
    LINK("link"),
    CLEARFORMATING("clearFormatting")
}

/** Extras of the link format: whether typed URLs become links by themselves. */
data class AutoDetectExtras(val autoDetect: Boolean) : FormatExtras()
