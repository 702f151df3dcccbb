/*
 * Represents one toolbar group. Each add method appends a ToolbarType to subOptions and then
 * enables the matching feature on the EditorOption it was given. ToolbarOptionGroup.applyOptions
 * later writes those subOptions names as one JSON array. Every group made by one
 * ToolbarOptionGroup shares the same EditorOption, so feature calls from all groups build up on
 * one object. Calling an add method twice, in one group or in two, appends its ToolbarType twice.
 */
package editor.model

import unnamed.RTEListType

/**
 * equals and copy use only editorOption and subOptions. The table size fields declared in the body
 * are not part of them.
 */
data class ToolbarOption(
    val editorOption: EditorOption,
    val subOptions: MutableList<ToolbarType> = mutableListOf()
) {

    companion object {
        /**
         * Shared by all instances. Each addBasicFormatting call adds these four formats to the
         * option's formats in this order.
         */
        val defaultStyles = listOf(
            EditorFormat(FontStyle.BOLD),
            EditorFormat(FontStyle.ITALIC),
            EditorFormat(FontStyle.STRIKETHROUGH),
            EditorFormat(FontStyle.UNDERLINE)
        )
    }


    /**
     * With the default empty list, no custom image list styles are passed to
     * enableCustomListStyles.
     */
    fun addListOption(customRTEUOImageList: List<RTEListType.RTEUOImageList> = listOf()) {
        subOptions.add(ToolbarType.LIST)
        editorOption.enableCustomListStyles(customRTEUOImageList)
    }

    fun addLinkOption(showInsertLinkWarning: Boolean = true) {
        subOptions.add(ToolbarType.LINK)
        editorOption.addLinkFormat(showInsertLinkWarning)
    }

    fun addBasicFormatting() {
        subOptions.add(ToolbarType.BASIC_FORMATTING)
        editorOption.formats.addAll(defaultStyles)
    }

    fun addHeadingsOption() {
        subOptions.add(ToolbarType.HEADINGS)
        editorOption.addHeadingsFormat()
    }

    fun addScriptsOption() {
        subOptions.add(ToolbarType.SCRIPTS)
        editorOption.addScriptFormat()
    }

    fun addAlignOption() {
        subOptions.add(ToolbarType.ALIGN)
        editorOption.addAlignFormat()
    }

    fun addIndentOption() {
        subOptions.add(ToolbarType.INDENT)
        editorOption.addIndentFormat()
    }

    fun addClearFormatting() {
        subOptions.add(ToolbarType.CLEAR_FORMATTING)
        editorOption.addClearFormatting()
    }

    fun addHighlightColorOption() {
        subOptions.add(ToolbarType.HIGHLIGHT_COLOR)
        editorOption.addHighlightFormat()
    }

    fun addFontColorOption() {
        subOptions.add(ToolbarType.FONT_COLOR)
        editorOption.addFontColor()
    }

    fun addLineHeightOption() {
        subOptions.add(ToolbarType.LINEHEIGHT)
        editorOption.addLineHeightFormat()
    }

    fun addDirectionOption() {
        subOptions.add(ToolbarType.DIRECTION)
        editorOption.addDirectionFormat()
    }

    /**
     * The same list is stored in rteFonts and also passed to addFontFamilyAndSize.
     */
    fun addFontOption(rteFontFiles: List<RteFont>) {
        subOptions.add(ToolbarType.FONT_OPTION)
        editorOption.rteFonts = rteFontFiles
        editorOption.addFontFamilyAndSize(rteFontFiles)
    }

    fun addImageOption() {
        subOptions.add(ToolbarType.IMAGE)
        editorOption.addTableFeature()
    }

    fun addHrOption() {
        subOptions.add(ToolbarType.HR)
        editorOption.addImageFeature()
    }

    fun addBlockquoteOption() {
        subOptions.add(ToolbarType.BLOCKQUOTE)
        editorOption.addEmojiFeature()
    }

    /**
     * The column and row counts are stored on this group rather than on the shared EditorOption.
     */
    fun setTableSize(col: Int, row: Int) {
        tableColumns = col
        tableRows = row
        subOptions.add(ToolbarType.TABLE)
        editorOption.addLinkFeature()
    }

    /**
     * Only sets showFooter on the shared option. It adds no ToolbarType, so nothing appears in any
     * group's JSON.
     */
    fun setRefreshable(refreshable: Boolean = true) {
        editorOption.showFooter = refreshable
    }

    /**
     * Starts at 10. The setter only stores the value and does no range check, so zero or negative
     * counts are kept as given.
     */
    var tableColumns = 10
        set(value) {
            field = value
        }

    var tableRows = 10
        set(value) {
            field = value
        }
}
