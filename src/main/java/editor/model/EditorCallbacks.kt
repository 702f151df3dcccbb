/*
 * Holds the functions and objects the editor can call out to, such as link, email and phone
 * openers, state, HTML-limit and long-press listeners, images, mentions and a supplier of RteItem
 * lists. Every member has a default, so callers set only what they need.
 */
package editor.model

import editor.link.ImageCallback
import editor.link.RTEditorState

data class EditorCallbacks(
    val onOpenLink: (String) -> Boolean = { false },
    val onOpenEmail: (String) -> Boolean = { false },
    val onOpenPhone: (String) -> Boolean = { false },
    val onEditStateChange: (RTEditorState) -> Unit = {},
    val imageCallBack: ImageCallback? = null,
    val mentionsCallback: MentionsCallback = MentionsCallback(),
    val onHtmlLimitExceed: (Int, Int) -> Unit = { _, _ -> },
    val onLongPress: ((RTEditorState) -> Boolean)? = null,
    val rteCustomJs: (() -> List<RteItem>)? = null
) {
    // Replaces the generated data-class text, and the lambdas print in their default form.
    override fun toString() =
        "EditorCallBacks(onOpenLink=$onOpenLink, onOpenEmail=$onOpenEmail, onOpenPhone=$onOpenPhone" +
            ", onEditStateChange=$onEditStateChange, imageCallBack=$imageCallBack, mentionsCallback=$mentionsCallback" +
            ", onHtmlLimitExceed=$onHtmlLimitExceed, onLongPress=$onLongPress, rteCustomJs=$rteCustomJs)"
}
