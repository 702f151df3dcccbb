package editor.model

/** The groups a toolbar option adds to the editor's toolbar, one icon each. */
enum class ToolbarType {
    BASIC_FORMATTING,
    FONT_OPTION,
    FONT_COLOR,
    HIGHLIGHT_COLOR,
    HEADINGS,
    LINEHEIGHT,
    ALIGN,
    DIRECTION,
    INDENT,
    LIST,
    SCRIPTS,
    BLOCKQUOTE,
    LINK,
    IMAGE,
    TABLE,
    HR,
    CLEAR_FORMATTING
}
