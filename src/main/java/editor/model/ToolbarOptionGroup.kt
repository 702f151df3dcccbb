package editor.model

data class ToolbarOptionGroup(val editorOption: EditorOption) {
    val toolbarOptions = mutableListOf<ToolbarOption>()
    /**
     * The new option is added to the list before the block runs, so the block fills it in place.
     */
    fun addToolbarOption(toolbarOption: ToolbarOption.() -> Unit) {
        val toolbarOptions = ToolbarOption(editorOption)
        this@ToolbarOptionGroup.toolbarOptions.add(toolbarOptions)
        toolbarOption(toolbarOptions)
    }
}
