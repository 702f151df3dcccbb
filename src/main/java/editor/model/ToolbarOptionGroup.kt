package editor.model

import org.json.JSONArray
import org.json.JSONObject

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

    /** Writes the toolbar's groups (each a list of its ToolbarType names) into the option JSON. */
    fun applyOptions(json: JSONObject) {
        val groups = JSONArray()
        toolbarOptions.forEach { option -> groups.put(JSONArray(option.subOptions.map { it.name })) }
        json.put("toolbar", groups)
    }
}
