/*
 * Declares list-editing operations on top of the base UI handler: updating items and their views
 * by id, showing or hiding one or many items, moving focus to a view inside an item, refreshing
 * and scrolling.
 */
package com.zoho.desk.platform.binder.core.handlers;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface ZPlatformOnEditListUIHandler extends ZPlatformOnUIHandler {
    void updateData(@NotNull ZPlatformContentPatternData data);

    void updateListItemUI(@NotNull String id, @NotNull ZPlatformViewData data);

    void updateListItemVisibility(@NotNull ZPlatformContentPatternData item,boolean visible);

    void updateListItemVisibility(@NotNull List<? extends ZPlatformContentPatternData> item,boolean visible);

    void requestFocusListItemUI(@NotNull String id, @NotNull String viewId);

    void refresh();

    void scrollToPosition(int index, boolean isSmoothScroll);

    public static final class DefaultImpls{
        /**
         * Forwards to the base handler's static fallback with this handler, so drawer locking
         * behaves as in the base interface.
         */
        public static void setDrawerLockMode(@NotNull ZPlatformOnEditListUIHandler handler,int which){
            ZPlatformOnUIHandler.DefaultImpls.setDrawerLockMode(handler,which);
        }
    }
}
