/*
 * Plain value holding a mention name, its trigger regex and a custom-node flag.
 */
package editor.model

data class MentionsOption(
    val customNode: Boolean, val name: String, val triggerRegex: String
)
