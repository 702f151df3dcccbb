/*
 * Shows the items of an Android Menu as a text-only list inside a focusable PopupWindow. The
 * constructor builds everything at once: it inflates the popup layout, fills its RecyclerView
 * through the inner adapter and configures the window, so show only has to place it on screen. A
 * row click passes that item's id to onClickAction and then dismisses the same window, which is
 * why the adapter is an inner class reading the outer window field.
 */
package app.chat.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import attachment.UiUtils
import com.zoho.im.sdk.R

class FixedPopupMenu(
    context: Context,
    anchor: Menu,
    private val onClickAction: (id : Int) -> Unit
) {

    /**
     * Assigned once in init; show and each row's click listener reach it through safe calls.
     */
    private var window : PopupWindow? = null

    init {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.layout_im_custom_popup_menu, null)
        val list = view.findViewById<RecyclerView>(R.id.menuList)
        list.layoutManager = LinearLayoutManager(context)
        // The adapter reads anchor on every bind, so row count and titles reflect the Menu as it
        // is when rows are bound.
        list.adapter = FixedMenuAdapter(anchor)
        window = PopupWindow(context).apply {
            contentView = view
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            isFocusable = true
            // 4dp is converted to pixels by UiUtils.dpToPx, then to Float because the elevation
            // setter takes a Float.
            elevation = UiUtils.dpToPx(4).toFloat()
            setBackgroundDrawable(
                ContextCompat.getDrawable(
                    contentView.context,
                    R.drawable.bg_popup_menu))

        }
    }

    /**
     * x and y are offsets applied according to gravity inside the window that holds menuView.
     */
    fun show(menuView: View, x: Int, y: Int, gravity: Int) {
        this.window?.showAtLocation(menuView, gravity, x, y)
    }

    inner class FixedMenuAdapter(private val menu: Menu) : RecyclerView.Adapter<FixedMenuAdapter.FixedMenuItemHolder>() {

        override fun getItemCount(): Int {
            return menu.size()
        }

        override fun onBindViewHolder(holder: FixedMenuItemHolder, i: Int) {
            val item = menu.getItem(i)
            holder.title.text = item.title

            // Set again on every bind so a recycled holder reports the item now bound to it, not
            // an earlier one.
            holder.itemView.setOnClickListener {
                // The callback runs before dismiss, so it sees the popup still showing.
                onClickAction(item.itemId)
                window?.dismiss()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): FixedMenuItemHolder {
            val itemLayout = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_fixed_popup_menu_item, parent, false)
            return FixedMenuItemHolder(itemLayout)
        }

        inner class FixedMenuItemHolder(itemLayout: View): RecyclerView.ViewHolder(itemLayout) {
            val title : TextView = itemLayout.findViewById(R.id.menuTitle)
        }

    }

}
