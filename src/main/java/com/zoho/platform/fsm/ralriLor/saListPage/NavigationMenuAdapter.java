/*
 * Backs an expandable navigation menu with a top-level list of MenuItem2 entries and a map from
 * each entry to its child list. TYPE_GROUP entries draw as expandable headers with an arrow.
 * TYPE_CHILD entries, at either level, draw as rows with an icon, a highlight when checked and
 * dimming when disabled. The id-based helpers search the map's keys and child lists, not the list,
 * so an item that is in neither is not found by them. These helpers and the view builders catch
 * and log exceptions instead of throwing.
 */
package com.zoho.platform.fsm.ralriLor.saListPage;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;

import app.notes.ApplicationUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics3.ZennonixTracker;

public class NavigationMenuAdapter extends BaseExpandableListAdapter {
  /**
   * MenuItem2 does not override equals or hashCode, so map lookups and items.contains match the
   * same instance, not an equal-looking one.
   */
  public final HashMap<MenuItem2, List<MenuItem2>> childrenMap;

  /**
   * Display order of the top-level rows. The constructor stores the caller's list and map as
   * given, and removeGroup and addGroupAt modify them in place.
   */
  public final List<MenuItem2> items;

  public final Context context;

  public NavigationMenuAdapter(Context context, List<MenuItem2> items, HashMap<MenuItem2, List<MenuItem2>> menuMap) {
    this.context = context;
    this.items = items;
    this.childrenMap = menuMap;
  }

  @Override
  public int getGroupCount() {
    return items.size();
  }

  /**
   * Finds the first TYPE_GROUP key whose id matches and removes it from both the list and the map,
   * but only if the list still holds it. The search stops at that first match either way, and an
   * unknown id changes nothing.
   */
  public void removeGroup(int groupId) {
    try {
      for (Map.Entry<MenuItem2, List<MenuItem2>> itemListEntry : childrenMap.entrySet()) {
        MenuItem2 group = itemListEntry.getKey();
        if (group.getItemType() == MenuItem2.TYPE_GROUP && MenuItem2.menuIdOf(group) == groupId) {
          if (items.contains(group)) {
            items.remove(group);
            childrenMap.remove(group);
            notifyDataSetChanged();
          }
          break;
        }
      }
    } catch (Exception ex) {
      ZennonixTracker.logThrowable(ex);
    }
  }

  /**
   * Inserts the group before the current last entry and returns that index. For example, with 5
   * items the new group goes to index 4 and the former last item moves to 5. 0 is returned when
   * the group is already present. It is also returned when insertion throws, as with an empty
   * list, where the index would be -1.
   */
  public int addGroupAt(MenuItem2 groupItem, List<MenuItem2> children) {
    try {
      if (!items.contains(groupItem)) {
        childrenMap.put(groupItem, children);
        int index = items.size() - 1;
        items.add(index, groupItem);
        notifyDataSetChanged();
        return index;
      }
    } catch (Exception ex) {
      ZennonixTracker.logThrowable(ex);
    }
    return 0;
  }

  /**
   * Returns the id of the first checked TYPE_CHILD item found in the map's iteration order,
   * checking each key before its children. 0 means nothing is checked.
   */
  public int getSelectedItemId() {
    try {
      for (Map.Entry<MenuItem2, List<MenuItem2>> itemListEntry : childrenMap.entrySet()) {
        List<MenuItem2> children = itemListEntry.getValue();
        MenuItem2 group = itemListEntry.getKey();
        if (group.getItemType() == MenuItem2.TYPE_CHILD && MenuItem2.isCheckedItem(group)) {
          return group.getMenuId();
        }
        for (MenuItem2 child : children) {
          if (child.getItemType() == MenuItem2.TYPE_CHILD && MenuItem2.isCheckedItem(child)) {
            return child.getMenuId();
          }
        }
      }
    } catch (Exception ex) {
      ZennonixTracker.logThrowable(ex);
    }
    return 0;
  }

  /**
   * True only when a TYPE_GROUP key with this id is in the map and is also still in the list.
   */
  public boolean hasGroupWithId(int groupId) {
    try {
      for (Map.Entry<MenuItem2, List<MenuItem2>> itemListEntry : childrenMap.entrySet()) {
        MenuItem2 group = itemListEntry.getKey();
        if (group.getItemType() == MenuItem2.TYPE_GROUP && MenuItem2.menuIdOf(group) == groupId && items.contains(group)) {
          return true;
        }
      }
    } catch (Exception ex) {
      ZennonixTracker.logThrowable(ex);
    }
    return false;
  }

  /**
   * Works as a single choice. Every TYPE_CHILD key or child is checked when its id matches and
   * unchecked otherwise, and TYPE_GROUP items are always cleared. Several items sharing one id
   * would all end up checked.
   */
  public void setCheckedById(int itemId) {
    try {
      for (Map.Entry<MenuItem2, List<MenuItem2>> itemListEntry : childrenMap.entrySet()) {
        List<MenuItem2> children = itemListEntry.getValue();
        MenuItem2 group = itemListEntry.getKey();
        group.setChecked(group.getItemType() == MenuItem2.TYPE_CHILD && MenuItem2.menuIdOf(group) == itemId);
        for (MenuItem2 child : children) {
          child.setChecked(child.getItemType() == MenuItem2.TYPE_CHILD && MenuItem2.menuIdOf(child) == itemId);
        }
      }
      notifyDataSetChanged();
    } catch (Exception ex) {
      ZennonixTracker.logThrowable(ex);
    }
  }

  /**
   * Unlike the other setters, this does not call notifyDataSetChanged, so the change is drawn on
   * the next redraw, for example after refresh(). A matching key ends the whole search through
   * break; a matching child returns.
   */
  public void setEnabledById(int itemId, boolean enabled) {
    try {
      for (Map.Entry<MenuItem2, List<MenuItem2>> itemListEntry : childrenMap.entrySet()) {
        List<MenuItem2> children = itemListEntry.getValue();
        MenuItem2 group = itemListEntry.getKey();
        if (group.getItemType() == MenuItem2.TYPE_CHILD && MenuItem2.menuIdOf(group) == itemId) {
          group.setEnabled(enabled);
          break;
        }
        for (MenuItem2 child : children) {
          if (child.getItemType() == MenuItem2.TYPE_CHILD && MenuItem2.menuIdOf(child) == itemId) {
            child.setEnabled(enabled);
            return;
          }
        }
      }
    } catch (Exception ex) {
      ZennonixTracker.logThrowable(ex);
    }
  }

  /**
   * Returns the enabled flag of the first matching TYPE_CHILD item, or false when no item has the
   * id.
   */
  public boolean isEnabledById(int itemId) {
    try {
      for (Map.Entry<MenuItem2, List<MenuItem2>> itemListEntry : childrenMap.entrySet()) {
        List<MenuItem2> children = itemListEntry.getValue();
        MenuItem2 group = itemListEntry.getKey();
        if (group.getItemType() == MenuItem2.TYPE_CHILD && MenuItem2.menuIdOf(group) == itemId) {
          return group.isEnabled();
        }
        for (MenuItem2 child : children) {
          if (child.getItemType() == MenuItem2.TYPE_CHILD && MenuItem2.menuIdOf(child) == itemId) {
            return child.isEnabled();
          }
        }
      }
    } catch (Exception ex) {
      ZennonixTracker.logThrowable(ex);
    }
    return false;
  }

  /**
   * A group with no map entry reports 0 children. An out-of-range position throws, because nothing
   * here catches it.
   */
  @Override
  public int getChildrenCount(int groupPosition) {
    List<MenuItem2> childList = childrenMap.get(items.get(groupPosition));
    if (childList != null) {
      return childList.size();
    }
    return 0;
  }

  @Override
  public MenuItem2 getGroup(int groupPosition) {
    return items.get(groupPosition);
  }

  @Override
  public MenuItem2 getChild(int groupPosition, int childPosition) {
    List<MenuItem2> childList = childrenMap.get(items.get(groupPosition));
    if (childList != null) {
      return childList.get(childPosition);
    }
    return null;
  }

  /**
   * Only TYPE_CHILD top-level entries expose their menu id; every TYPE_GROUP header reports 0.
   */
  @Override
  public long getGroupId(int groupPosition) {
    if (items.get(groupPosition).getItemType() == MenuItem2.TYPE_CHILD) {
      return MenuItem2.menuIdOf(items.get(groupPosition));
    }
    return 0;
  }

  /**
   * Falls back to the child position when the group has no child list.
   */
  @Override
  public long getChildId(int groupPosition, int childPosition) {
    List<MenuItem2> childList = childrenMap.get(items.get(groupPosition));
    if (childList != null) {
      return MenuItem2.menuIdOf(childList.get(childPosition));
    }
    return childPosition;
  }

  @Override
  public boolean hasStableIds() {
    return false;
  }

  public void refresh() {
    notifyDataSetChanged();
  }

  /**
   * Inflates a new view on every call instead of reusing convertView, so a recycled row of the
   * other layout is never reused.
   */
  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    try {
      MenuItem2 group = getGroup(groupPosition);
      if (group.getItemType() == MenuItem2.TYPE_GROUP) {
        convertView = LayoutInflater.from(context).inflate(R.layout.nav_group_item_layout, parent, false);
        TextView groupTitleTv = convertView.findViewById(R.id.group_title);
        ImageView menuIconImg = convertView.findViewById(R.id.menu_icon);

        groupTitleTv.setText(group.getTitle());

        if (isExpanded) {
          menuIconImg.setImageResource(R.drawable.navigation_up_arrow);
        } else {
          menuIconImg.setImageResource(R.drawable.navigation_down_arrow);
        }
      } else {
        convertView = LayoutInflater.from(context).inflate(R.layout.nav_child_item_layout, parent, false);
        TextView menuTitleTv = convertView.findViewById(R.id.menu_title);
        ImageView menuIconImg = convertView.findViewById(R.id.menu_icon);

        // A top-level TYPE_CHILD entry shows its divider, while rows drawn by getChildView hide
        // it.
        convertView.findViewById(R.id.child_divider).setVisibility(View.VISIBLE);

        menuTitleTv.setText(group.getTitle());

        // The icon follows the checked state. Enabled rows get the selected background when
        // checked and white otherwise. Disabled rows are dimmed to alpha .234, and their
        // background is left as inflated.
        menuIconImg.setImageResource(group.isChecked() ? group.getSelectedIconId() : group.getUnSelectedIconId());

        if (MenuItem2.isEnabledItem(group)) {
          convertView.setAlpha(1.0f);
          if (group.isChecked()) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.selected_cv));
          } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
          }
        } else {
          convertView.setAlpha(.234f);
        }
      }
    } catch (Exception ex) {
      ZennonixTracker.logThrowable(ex);
    }
    return convertView;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    try {
      MenuItem2 child = getChild(groupPosition, childPosition);
      // For any other item type, convertView is returned as passed, which may be null.
      if (child.getItemType() == MenuItem2.TYPE_CHILD) {
        if (convertView == null) {
          convertView = LayoutInflater.from(context).inflate(R.layout.nav_child_item_layout, parent, false);
        }
        TextView menuTitleTv = convertView.findViewById(R.id.menu_title);
        ImageView menuIconImg = convertView.findViewById(R.id.menu_icon);
        convertView.findViewById(R.id.child_divider).setVisibility(View.GONE);

        menuTitleTv.setText(child.getTitle());
        menuIconImg.setImageResource(child.isChecked() ? child.getSelectedIconId() : child.getUnSelectedIconId());

        if (MenuItem2.isEnabledItem(child)) {
          convertView.setAlpha(1.0f);
          if (child.isChecked()) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.selected_cv));
          } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
          }
        } else {
          // Disabled children also get a white background, so a reused row does not keep a
          // previous row's selected highlight.
          convertView.setAlpha(.234f);
          convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
      }
    } catch (Exception ex) {
      ZennonixTracker.logThrowable(ex);
    }
    return convertView;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }

  /**
   * Renames the first TYPE_CHILD item with this id and sets both of its icons to one drawable.
   * That is the in-progress sync icon when the new title matches the localized sync-in-progress
   * text, ignoring case, and the plain sync icon otherwise. A key match ends the search through
   * break; a child match returns.
   */
  public void setTitleById(int itemId, Spanned title) {
    try {
      for (Map.Entry<MenuItem2, List<MenuItem2>> itemListEntry : childrenMap.entrySet()) {
        List<MenuItem2> children = itemListEntry.getValue();
        MenuItem2 group = itemListEntry.getKey();
        if (group.getItemType() == MenuItem2.TYPE_CHILD && MenuItem2.menuIdOf(group) == itemId) {
          MenuItem2.setTitleOf(group, title);
          if (StringUtils.getStringValue(FSM.instance, R.string.dashboard_info_sync_in_progress).equalsIgnoreCase(title.toString())) {
            MenuItem2.setUnSelectedIconIdOf(group, R.drawable.sync_progress_24dp);
            MenuItem2.setSelectedIconIdOf(group, R.drawable.sync_progress_24dp);
          } else {
            MenuItem2.setUnSelectedIconIdOf(group, R.drawable.ic_sync_black_24dp);
            MenuItem2.setSelectedIconIdOf(group, R.drawable.ic_sync_black_24dp);
          }
          notifyDataSetChanged();
          break;
        }
        for (MenuItem2 child : children) {
          if (child.getItemType() == MenuItem2.TYPE_CHILD && MenuItem2.menuIdOf(child) == itemId) {
            MenuItem2.setTitleOf(child, title);
            if (StringUtils.getStringValue(FSM.instance, R.string.dashboard_info_sync_in_progress).equalsIgnoreCase(title.toString())) {
              MenuItem2.setUnSelectedIconIdOf(child, R.drawable.sync_progress_24dp);
              MenuItem2.setSelectedIconIdOf(child, R.drawable.sync_progress_24dp);
            } else {
              MenuItem2.setUnSelectedIconIdOf(child, R.drawable.ic_sync_black_24dp);
              MenuItem2.setSelectedIconIdOf(child, R.drawable.ic_sync_black_24dp);
            }
            notifyDataSetChanged();
            return;
          }
        }
      }
    } catch (Exception ex) {
      ZennonixTracker.logThrowable(ex);
    }
  }

  /**
   * One menu entry. TYPE_GROUP entries are expandable headers, and TYPE_CHILD entries are the rows
   * that the adapter's id-based helpers match on. checked starts false, and the static helpers
   * read or write the same fields as the instance accessors.
   */
  public static class MenuItem2 {
    public final int menuId;
    public final int itemType;
    public boolean checked;
    public boolean enabled;
    public Spanned title;
    public int selectedIconId;
    public int unSelectedIconId;

    public static final int TYPE_CHILD = 1;
    public static final int TYPE_GROUP = 0;

    public MenuItem2(int menuId, int itemType, Spanned title, int selectedIconId, int unSelectedIconId) {
      this.menuId = menuId;
      this.itemType = itemType;
      this.title = title;
      this.selectedIconId = selectedIconId;
      this.unSelectedIconId = unSelectedIconId;
      // The starting enabled state is taken from network status once, at construction, and is not
      // recomputed here. setEnabled changes it afterwards.
      if (ApplicationUtil.isNetworkConnected()) {
        this.enabled = true;
      } else {
        // Only these menu ids stay enabled otherwise
        this.enabled = menuId == 11 || menuId == 12 || menuId == 21 || menuId == 25 || menuId == 81 || menuId == 43 || menuId == 45 || menuId == 24 || menuId == 22 || menuId == 23 || menuId == 33;
      }
    }

    public int getItemType() {
      return itemType;
    }

    public Spanned getTitle() {
      return title;
    }

    public boolean isChecked() {
      return checked;
    }

    public static boolean isCheckedItem(MenuItem2 item) {
      return item.checked;
    }

    public void setChecked(boolean checked) {
      this.checked = checked;
    }

    public static boolean isEnabledItem(MenuItem2 item) {
      return item.isEnabled();
    }

    public boolean isEnabled() {
      return this.enabled;
    }

    public void setEnabled(boolean enabled) {
      this.enabled = enabled;
    }

    public int getMenuId() {
      return menuId;
    }

    public int getUnSelectedIconId() {
      return unSelectedIconId;
    }

    public int getSelectedIconId() {
      return selectedIconId;
    }

    public static void setTitleOf(MenuItem2 item, Spanned title) {
      item.title = title;
    }

    public static void setUnSelectedIconIdOf(MenuItem2 item, int unSelectedIconId) {
      item.unSelectedIconId = unSelectedIconId;
    }

    public static void setSelectedIconIdOf(MenuItem2 item, int selectedIconId) {
      item.selectedIconId = selectedIconId;
    }

    public void setSelectedIconId(int selectedIconId) {
      this.selectedIconId = selectedIconId;
    }

    public void setUnSelectedIconId(int unSelectedIconId) {
      this.unSelectedIconId = unSelectedIconId;
    }

    public static Spanned titleOf(MenuItem2 item) {
      return item.title;
    }

    public static int menuIdOf(MenuItem2 item) {
      return item.menuId;
    }

  }
}
