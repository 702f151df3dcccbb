/*
 * Groups the suspendable contact filter with the hook that builds the JSON for an inserted
 * mention.
 */
package editor.model

import android.graphics.Rect
import org.json.JSONObject
import melvenix.ui.MentionUser

/**
 * By default, no users are returned at the given cursor Rect, and an empty JSONObject is inserted.
 */
data class MentionsCallback(
    val filterContactList: suspend (query: String, cursorRect: Rect) -> RTEMentions = { _, cursorRect ->
        RTEMentions(
            rteMentionUsers = listOf(),
            positionRect = cursorRect
        )
    },
    val onInsertMention: (MentionUser) -> JSONObject = { JSONObject() }
)
