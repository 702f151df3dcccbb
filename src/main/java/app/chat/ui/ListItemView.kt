/*
 * A FrameLayout row that inflates its item layout into itself and shows a payload's display name,
 * with a selection marker visible only for selected items; subclasses can override bindItem.
 */
package app.chat.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import attachment.UiUtils
import com.zoho.im.sdk.R

open class ListItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    lateinit var displayName : TextView

    lateinit var itemSelection : ImageView

    init{
        val view = LayoutInflater.from(context).inflate(R.layout.im_base_list_item, this, true)
        displayName = view.findViewById(R.id.imItemName)
        itemSelection = view.findViewById(R.id.itemSelection)
    }

    open fun bindItem(item: IMDataPayload, selected: Boolean) {
        displayName.text = item.displayName
        // Hidden first on every bind so a reused view does not keep a selection marker from an
        // earlier item.
        itemSelection.visibility = View.GONE

        if(selected){
            itemSelection.isSelected = true
            itemSelection.visibility = View.VISIBLE
        }
        // Tint is applied on every bind, selected or not, to whatever drawable itemSelection
        // currently holds.
        UiUtils.applyBackgroundTint(itemSelection.context, itemSelection.drawable)
    }
}
