package editor.model

import android.graphics.Rect
import org.json.JSONObject
import melvenix.ui.MentionUser

/**
 * Defaults return no contacts with the given cursor rect, and insert an empty JSON object.
 */
data class MentionsCallback(
    val filterContactList: suspend (query: String, cursorRect: Rect) -> RteMentions = { _, cursorRect ->
        RteMentions(
            mentionedContacts = listOf(),
            cursorRect = cursorRect
        )
    },
    val onInsertMention: (MentionUser) -> JSONObject = { JSONObject() }
)
