package app.core2

import android.graphics.drawable.Drawable

/**
 * Sealed class for action items.
 */
sealed class ActionItem {

    /**
     * Represents an empty action item.
     */
    object EmptyItem : ActionItem()

    /**
     * Represents an actionable item with an icon, label, and click action.
     *
     * @property icon The display icon for the action item.
     * @property label The primary display text.
     * @property subtitle An optional subtitle to show below the label.
     * @property description An optional description.
     * @property action Click handler for this item.
     */
    class ContentItem internal constructor(
        val icon: Drawable?,
        val label: String?,
        val subtitle: String?,
        val description: String?,
        val action: (() -> Unit)?
    ) : ActionItem()
}
