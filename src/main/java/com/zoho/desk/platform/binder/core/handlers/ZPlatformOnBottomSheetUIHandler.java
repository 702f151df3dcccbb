package com.zoho.desk.platform.binder.core.handlers;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;

import de0.l_2;

import java.util.ArrayList;
import java.util.List;

public interface ZPlatformOnBottomSheetUIHandler extends ZPlatformOnUIHandler {

    void insertData(@l_2 ZPlatformContentPatternData data);

    void insertData(@l_2 ZPlatformContentPatternData data, int pos);

    void insertData(@l_2 ArrayList<ZPlatformContentPatternData> data);

    void insertData(@l_2 ArrayList<ZPlatformContentPatternData> data, int pos);

    void removeData(@l_2 ZPlatformContentPatternData data);

    void removeData(@l_2 List<? extends ZPlatformContentPatternData> data);

    void refresh();

    void updateData(@l_2 ZPlatformContentPatternData data);

    void updateData(@l_2 ZPlatformContentPatternData data, int pos);

    void updateData(@l_2 ZPlatformContentPatternData data,@l_2 List<? extends ZPlatformViewData> updates);

    void updateData(@l_2 ZPlatformContentPatternData data,@l_2 ZPlatformViewData viewdata);

    void clearData();

    void scrollToPosition(int index, boolean isSmoothScroll);

    void updateListItemUI(@l_2 String id,@l_2 ZPlatformViewData data);

    void enableLoadMore(boolean isEnable);

    void setExpanded(boolean state);

    /**
     * Static bodies for the defaults; each takes the handler as its first argument, since the
     * interface itself declares them without bodies.
     */
    public static final class DefaultImpls{

        // Default for handlers that are not bottom sheets: does nothing
        public static void  setExpanded(@l_2 ZPlatformOnBottomSheetUIHandler handler, boolean state) {
        }

        /**
         * Forwards to the base interface's default, so bottom-sheet handlers keep the same drawer
         * lock handling as every other handler.
         */
        public static void setDrawerLockMode(@l_2 ZPlatformOnBottomSheetUIHandler handler,int which){
            ZPlatformOnUIHandler.DefaultImpls.setDrawerLockMode(handler,which);
        }
    }
}
