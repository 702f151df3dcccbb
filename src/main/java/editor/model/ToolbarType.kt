package editor.model

/**
 * The groups a toolbar option adds to the editor's toolbar, one icon each; a Group kind holds
 * several buttons side by side (ToolbarUtils.computeWrapPoint spaces them).
 */
enum class ToolbarType(val kind: ToolbarGroupKind = ToolbarGroupKind.Single) {
    BASIC_FORMATTING(ToolbarGroupKind.Group),
    FONT_OPTION(ToolbarGroupKind.Group),
    FONT_COLOR,
    HIGHLIGHT_COLOR,
    HEADINGS,
    LINEHEIGHT,
    ALIGN(ToolbarGroupKind.Group),
    DIRECTION,
    INDENT(ToolbarGroupKind.Group),
    LIST,
    SCRIPTS(ToolbarGroupKind.Group),
    BLOCKQUOTE,
    LINK,
    IMAGE,
    TABLE,
    HR,
    CLEAR_FORMATTING
}

/** Whether a toolbar option is one button or a group of buttons side by side. */
enum class ToolbarGroupKind {
    Single,
    Group
}
