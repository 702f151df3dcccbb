package com.zoho.desk.platform.binder.core.handlers;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;

import de0.l_2;

import java.util.List;

public interface ZPlatformOnEditListUIHandler extends ZPlatformOnUIHandler {
    void updateData(@l_2 ZPlatformContentPatternData data);

    void updateListItemUI(@l_2 String id, @l_2 ZPlatformViewData data);

    void updateListItemVisibility(@l_2 ZPlatformContentPatternData item,boolean visible);

    void updateListItemVisibility(@l_2 List<? extends ZPlatformContentPatternData> item,boolean visible);

    void requestFocusListItemUI(@l_2 String id, @l_2 String viewId);

    void refresh();

    void scrollToPosition(int index, boolean isSmoothScroll);

    public static final class DefaultImpls{
        /**
         * Forwards to the base interface's default, so edit-list handlers share the common drawer
         * lock handling and add no behaviour of their own.
         */
        public static void setDrawerLockMode(@l_2 ZPlatformOnEditListUIHandler handler,int which){
            ZPlatformOnUIHandler.DefaultImpls.setDrawerLockMode(handler,which);
        }
    }
}
