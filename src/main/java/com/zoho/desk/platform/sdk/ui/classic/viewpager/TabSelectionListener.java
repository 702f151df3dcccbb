/*
 * Applies item-driven styling to TabLayout tabs as their selection changes. The newly selected tab
 * gets the selected item, and the tab losing selection gets the unselected item; both pass through
 * TabStateUpdater together with the view model. Reselecting a tab does nothing.
 */
package com.zoho.desk.platform.sdk.ui.classic.viewpager;

import com.google.android.material.tabs.TabLayout;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel;

public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final ZPlatformUIProto.ZPItem selectedItem;
    public final ZPlatformUIProto.ZPItem unselectedItem;
    public final ClassicScreenViewModel handler;

    public TabSelectionListener(ZPlatformUIProto.ZPItem zPItem, ClassicScreenViewModel classicScreenViewModel, ZPlatformUIProto.ZPItem zPItem2) {
        this.selectedItem = zPItem;
        this.handler = classicScreenViewModel;
        this.unselectedItem = zPItem2;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        ZPlatformUIProto.ZPItem zPItem = this.selectedItem;
        // A null item skips the update, so a listener built without a selected or unselected item
        // leaves that tab as it is.
        if (zPItem != null) {
            TabStateUpdater.apply(zPItem, tab, this.handler);
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        ZPlatformUIProto.ZPItem zPItem = this.unselectedItem;
        if (zPItem != null) {
            TabStateUpdater.apply(zPItem, tab, this.handler);
        }
    }
}
