/*
 * Pairs the users offered as mentions with the rectangle where they appear.
 */
package editor.model

import android.graphics.Rect
import melvenix.ui.MentionUser

data class RTEMentions(
    val rteMentionUsers: List<MentionUser>,
    val positionRect: Rect,
)
