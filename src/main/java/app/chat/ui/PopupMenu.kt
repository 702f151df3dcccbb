/*
 * Shows a Menu's items, each with icon and title, in a focusable PopupWindow. The constructor
 * calls initPopup, which inflates the layout, wires the RecyclerView to the inner adapter and
 * stores the configured window in the window field. show positions it, and either dismiss or a row
 * click closes it; a click first hands the item id to onClickAction. initPopup is public, so
 * calling it again replaces the stored window with a new one without dismissing the old one.
 */
package app.chat.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import attachment.UiUtils
import com.zoho.im.sdk.R

class PopupMenu(
    private val context: Context,
    private val menu: Menu,
    private val onClickAction: (id : Int) -> Unit
) {

    private var window : PopupWindow? = null

    /**
     * Does nothing if the window was never created.
     */
    fun dismiss() {
        window?.dismiss()
    }

    init {
        initPopup()
    }

    fun initPopup() {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.layout_im_custom_popup_menu, null)
        val list = view.findViewById<RecyclerView>(R.id.menuList)
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = PopupMenuAdapter(menu)
        // This local shadows the field; the field stays at its previous value until the assignment
        // below.
        val window = PopupWindow(list.context).apply {
            contentView = view
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            isFocusable = true
            elevation = UiUtils.dpToPx(4).toFloat()
            setBackgroundDrawable(
                ContextCompat.getDrawable(
                    contentView.context,
                    R.drawable.bg_popup_menu))

        }
        // Only from here do show, dismiss and the row listeners use the new window.
        this.window = window
    }

    fun show(menuView: View, x: Int, y: Int, gravity: Int) {
        this.window?.showAtLocation(menuView, gravity, x, y)
    }

    inner class PopupMenuAdapter(private val menu: Menu) : RecyclerView.Adapter<PopupMenuAdapter.MenuItemHolder>() {
        override fun getItemCount(): Int {
            return menu.size()
        }

        override fun onBindViewHolder(holder: MenuItemHolder, i: Int) {
            val item = menu.getItem(i)
            holder.icon.setImageDrawable(item.icon)
            // For these two item ids the tint list is cleared, so their icons draw in their own
            // colors instead of the tint.
            if(item.itemId == R.id.aiChat || item.itemId == R.id.suggestedReplyId)
                holder.icon.imageTintList = null

            holder.title.text = item.title

            // Rebound on each bind so recycled holders report the current item; the id goes out
            // before the window closes.
            holder.itemView.setOnClickListener {
                onClickAction(item.itemId)
                window?.dismiss()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): MenuItemHolder {
            val itemLayout = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_im_custom_popup_menu_item, parent, false)
            return MenuItemHolder(itemLayout)
        }

        inner class MenuItemHolder(itemLayout: View): RecyclerView.ViewHolder(itemLayout) {
            val icon : ImageView = itemLayout.findViewById(R.id.menuIcon)
            val title : TextView = itemLayout.findViewById(R.id.menuTitle)
        }

    }

}
