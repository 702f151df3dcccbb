/*
 * Wraps support menu items and submenus and caches each wrapper under the object it wraps. Asking
 * for the same item again returns the same wrapper. Items that are not support types pass through
 * unchanged, and the remove methods drop cached item wrappers by group or item id.
 */
package app.menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import mirovex.AttachmentsViewModel;

import menucompat.CompatMenuItem;
import menucompat.CompatSubMenu;

public abstract class MenuWrapperCache {
    public final Context context;
    /**
     * Created on first use and read as a keyed map with index access through valueAt and removeAt.
     */
    public AttachmentsViewModel<CompatMenuItem, MenuItem> menuItemWrappers;

    public AttachmentsViewModel<CompatSubMenu, SubMenu> subMenuWrappers;

    public MenuWrapperCache(Context context) {
        this.context = context;
    }

    public final MenuItem wrapMenuItem(MenuItem menuItem) {
        if (menuItem instanceof CompatMenuItem) {
            CompatMenuItem supportItem = (CompatMenuItem) menuItem;
            if (menuItemWrappers == null) {
                menuItemWrappers = new AttachmentsViewModel<>();
            }
            // A hit returns the cached wrapper. A miss builds a wrapper and stores it under the
            // original item.
            menuItem = menuItemWrappers.get(supportItem);
            if (menuItem == null) {
                menuItem = new MenuItemWrapper(context, supportItem);
                menuItemWrappers.put(supportItem, menuItem);
            }
        }
        return menuItem;
    }

    public final SubMenu wrapSubMenu(SubMenu subMenu) {
        if (subMenu instanceof CompatSubMenu) {
            CompatSubMenu supportSubMenu = (CompatSubMenu) subMenu;
            if (subMenuWrappers == null) {
                subMenuWrappers = new AttachmentsViewModel<>();
            }
            subMenu = subMenuWrappers.get(supportSubMenu);
            if (subMenu == null) {
                subMenu = new SubMenuWrapper(context, supportSubMenu);
                subMenuWrappers.put(supportSubMenu, subMenu);
            }
        }
        return subMenu;
    }

    public final void clear() {
        if (menuItemWrappers != null) {
            menuItemWrappers.clear();
        }
        if (subMenuWrappers != null) {
            subMenuWrappers.clear();
        }
    }

    /**
     * After removeAt, later entries shift down one place, so i-- keeps the index on the next
     * entry. For example, with groups 5, 5, 7 and groupId 5, index 0 is removed twice and the
     * entry in group 7 remains.
     */
    public final void removeGroup(int groupId) {
        if (menuItemWrappers != null) {
            int i = 0;
            while (i < menuItemWrappers.size()) {
                if (menuItemWrappers.valueAt(i).getGroupId() == groupId) {
                    menuItemWrappers.removeAt(i);
                    i--;
                }
                i++;
            }
        }
    }

    /**
     * Removes only the first wrapper with a matching id, then stops.
     */
    public final void removeItem(int id) {
        if (menuItemWrappers != null) {
            for (int i = 0; i < menuItemWrappers.size(); i++) {
                if (menuItemWrappers.valueAt(i).getItemId() == id) {
                    menuItemWrappers.removeAt(i);
                    return;
                }
            }
        }
    }
}
