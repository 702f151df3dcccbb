package melvenix.ui

import android.graphics.Bitmap
import org.json.JSONObject

/**
 * User information for @mention suggestions.
 *
 * @property name Primary display text (user's name)
 * @property secondaryText Secondary display text
 * @property profileImage Loads the user's profile image; returns null by default
 * @property extra Additional custom data
 */
class MentionUser(
    val name: String,
    val secondaryText: String,
    val profileImage: suspend () -> Bitmap? = { null },
    val extra: JSONObject = JSONObject(),
)
