/*
 * Assembles one EditorOption through two configuration blocks: the toolbar block runs with the
 * option's editorHelper as receiver, and the options block runs on the option itself. Each builder
 * holds a single option, so every block edits the same instance and later calls add to earlier
 * ones. buildOption returns the result of populateJson. create gives a preset of five toolbar
 * groups, then defaults, a placeholder and default font properties.
 */
package editor.model

import android.content.Context

class EditorBuilder(context: Context) {
    /**
     * Both configuration methods and buildOption use this one instance.
     */
    val editorOption: EditorOption = EditorOption(context)

    fun editorOptions(editorOptions: EditorOption.() -> Unit): EditorBuilder = this.apply {
        editorOptions(editorOption)
    }

    /**
     * Groups added here are stored inside editorOption itself, through its editorHelper.
     */
    fun toolbarOptionGroup(toolbarOptionGroup: ToolbarOptionGroup.() -> Unit): EditorBuilder =
        this.apply {
            toolbarOptionGroup(editorOption.editorHelper)
        }

    fun buildOption(): EditorOption {
        return editorOption.populateJson()
    }

    companion object {
        /**
         * In the fifth group, setTableSize(10, 10) repeats the 10 by 10 that ToolbarOption already
         * starts with.
         */
        fun create(context: Context) = EditorBuilder(context)
            .toolbarOptionGroup {
                addToolbarOption {
                    addBasicFormatting()
                }
                addToolbarOption {
                    addHeadingsOption()
                }
                addToolbarOption {
                    addAlignOption()
                    addIndentOption()
                    addListOption()
                    addScriptsOption()
                }
                addToolbarOption {
                    addFontColorOption()
                    addHighlightColorOption()
                    addLineHeightOption()
                    addDirectionOption()
                    addClearFormatting()
                }
                addToolbarOption {
                    addLinkOption()
                    setTableSize(10, 10)
                    addHrOption()
                }
            }
            .editorOptions {
                setDefaults()
                withPlaceholder("Enter the text")
                setDefaultProperties(
                    DefaultEditorProperties(
                        fontFamily = "Open sans",
                        fontSize = "24",
                        lineHeight = "1.2"
                    )
                )
            }
    }
}
