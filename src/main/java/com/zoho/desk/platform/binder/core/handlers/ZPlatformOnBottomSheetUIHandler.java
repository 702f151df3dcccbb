/*
 * Declares what a bottom-sheet screen handler offers on top of the base UI handler: inserting,
 * removing, updating and clearing content pattern items, refreshing, scrolling to an index,
 * toggling load-more and expanding or collapsing the sheet.
 */
package com.zoho.desk.platform.binder.core.handlers;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public interface ZPlatformOnBottomSheetUIHandler extends ZPlatformOnUIHandler {

    void insertData(@NotNull ZPlatformContentPatternData data);

    void insertData(@NotNull ZPlatformContentPatternData data, int pos);

    void insertData(@NotNull ArrayList<ZPlatformContentPatternData> data);

    void insertData(@NotNull ArrayList<ZPlatformContentPatternData> data, int pos);

    void removeData(@NotNull ZPlatformContentPatternData data);

    void removeData(@NotNull List<? extends ZPlatformContentPatternData> data);

    void refresh();

    void updateData(@NotNull ZPlatformContentPatternData data);

    void updateData(@NotNull ZPlatformContentPatternData data, int pos);

    /**
     * Takes a list of view data for one item, unlike the overloads above that take the item alone
     * or with a position.
     */
    void updateData(@NotNull ZPlatformContentPatternData data,@NotNull List<? extends ZPlatformViewData> updates);

    void updateData(@NotNull ZPlatformContentPatternData data,@NotNull ZPlatformViewData viewdata);

    void clearData();

    void scrollToPosition(int index, boolean isSmoothScroll);

    void updateListItemUI(@NotNull String id,@NotNull ZPlatformViewData data);

    void enableLoadMore(boolean isEnable);

    void setExpanded(boolean state);

    /**
     * Static helpers that take the handler explicitly as their first argument instead of relying
     * on interface default methods.
     */
    public static final class DefaultImpls{

        // Default for handlers that are not bottom sheets: does nothing
        public static void  setExpanded(@NotNull ZPlatformOnBottomSheetUIHandler handler, boolean state) {
        }

        /**
         * Forwards to the base interface's static fallback with this handler, so drawer locking
         * behaves the same as for any other UI handler.
         */
        public static void setDrawerLockMode(@NotNull ZPlatformOnBottomSheetUIHandler handler,int which){
            ZPlatformOnUIHandler.DefaultImpls.setDrawerLockMode(handler,which);
        }
    }
}
