package melvenix.ui

import android.view.Menu
import android.view.MenuItem
import androidx.annotation.StringRes
import com.zoho.melvenix.R

/** One item of the editor's selection menu: the id RTEWebView.onClickRTEMenuItems acts on, and its title. */
data class MenuActionItem(val id: Int, @StringRes val title: Int)

/** Builds the items of the editor's selection menu (RTEWebView.buildContextMenu). */
internal object chatRepository {
    /** A link under the selection can be opened, edited or removed; a text selection can get one. */
    fun addLinkMenuItems(collapsed: Boolean, items: ArrayList<MenuActionItem>, onPlainLink: Boolean) {
        if (onPlainLink) {
            items.add(MenuActionItem(56, R.string.open_link))
            items.add(MenuActionItem(59, R.string.edit_link))
            items.add(MenuActionItem(58, R.string.remove_link))
        } else if (!collapsed) {
            items.add(MenuActionItem(57, R.string.add_link))
        }
    }

    fun createStyleItem() = MenuActionItem(71, R.string.remove_formatting)

    fun createCallItem() = MenuActionItem(70, R.string.call)

    fun createMailItem() = MenuActionItem(69, R.string.email)

    fun addTableItems(items: ArrayList<MenuActionItem>) {
        items.add(MenuActionItem(62, R.string.insert_row_before))
        items.add(MenuActionItem(63, R.string.insert_row_after))
        items.add(MenuActionItem(66, R.string.delete_row))
        items.add(MenuActionItem(61, R.string.delete_table))
    }

    fun addColumnItems(items: ArrayList<MenuActionItem>) {
        items.add(MenuActionItem(64, R.string.insert_column_before))
        items.add(MenuActionItem(65, R.string.insert_column_after))
        items.add(MenuActionItem(60, R.string.delete_column))
    }

    /** An image has no items of its own: undo and redo of the edit that placed it. */
    fun addImageItems(items: ArrayList<MenuActionItem>) {
        items.add(MenuActionItem(67, R.string.undo))
        items.add(MenuActionItem(68, R.string.redo))
    }

    /** Adds the items to the mode's menu, in order after the WebView's own, and returns them. */
    fun bindMenuItems(menu: Menu, items: List<MenuActionItem>): ArrayList<MenuItem> {
        val added = ArrayList<MenuItem>()
        items.forEachIndexed { index, item -> added.add(menu.add(Menu.NONE, item.id, 100 + index, item.title)) }
        return added
    }
}
