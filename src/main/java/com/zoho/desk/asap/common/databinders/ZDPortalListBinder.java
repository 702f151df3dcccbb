package com.zoho.desk.asap.common.databinders;

import android.content.Context;
import android.os.Bundle;

import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.common.utils.ZDPortalAttachmentData;

import com.zoho.desk.platform.binder.core.ZPDiffUtil;
import com.zoho.desk.platform.binder.core.ZPlatformListDataBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnUIHandler;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Base of the portal's list screens: the list shown and the one before a search, the search state
 * and the paging index.
 */
public abstract class ZDPortalListBinder extends ZDPortalBaseBinder implements ZPlatformListDataBridge {

    private ZPlatformOnListUIHandler uiHandler;
    private ArrayList<ZPlatformContentPatternData> currentListData = new ArrayList<>();
    private ArrayList<ZPlatformContentPatternData> oldListData = new ArrayList<>();
    private boolean searchEnabled = false;
    private String searchString;
    private int fromIdx = 1;
    private boolean listHasData = false;
    /** The row the last action was performed on (such as the attachment to download). */
    private ZPlatformContentPatternData selectedItem;
    /** The key the screen was opened with: its result goes back under it. */
    private String reqKey;
    /** Whether the list shows an error state in place of its rows. */
    private boolean errorShowing = false;
    /** The attachment list bridge of each row that shows attachments, by the row's id. */
    private final HashMap<String, Object> attachmentsBridge = new HashMap<>();

    public ZDPortalListBinder(Context context) {
        this(context, null);
    }

    public ZDPortalListBinder(Context context, String moduleId) {
        super(context, moduleId);
    }

    @Override
    public void initialize(Bundle savedInstanceState, Function0<Unit> onInitialised,
                           Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, Unit> onUiStateChanged,
                           ZPlatformOnListUIHandler uiHandler, ZPlatformOnNavigationHandler navigationHandler) {
        this.uiHandler = uiHandler;
        initBase(savedInstanceState, navigationHandler);
        if (savedInstanceState != null) {
            reqKey = savedInstanceState.getString("reqKey");
        }
    }

    public String getReqKey() { return reqKey; }
    public ZPlatformContentPatternData getSelectedItem() { return selectedItem; }

    @Override
    protected ZPlatformOnUIHandler getBaseUIHandler() {
        return uiHandler;
    }

    public ZPlatformOnListUIHandler getUiHandler() { return uiHandler; }

    public ArrayList<ZPlatformContentPatternData> getCurrentListData() { return currentListData; }
    public void setCurrentListData(ArrayList<ZPlatformContentPatternData> list) { currentListData = list; }
    public ArrayList<ZPlatformContentPatternData> getOldListData() { return oldListData; }
    public void setOldListData(ArrayList<ZPlatformContentPatternData> list) { oldListData = list; }

    public boolean isErrorShowing() { return errorShowing; }
    public void setErrorShowing(boolean showing) { errorShowing = showing; }
    public HashMap<String, Object> getAttachmentsBridge() { return attachmentsBridge; }

    /** The attachments of a row; lists whose rows carry attachments return them. */
    public ArrayList<ZDPortalAttachmentData> getAttachmentData(ZPlatformContentPatternData patternData) {
        return null;
    }

    /** Hides a row's attachment list when the row has no attachments. */
    public void bindAttachmentItems(ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items) {
        ArrayList<ZDPortalAttachmentData> attachments = getAttachmentData(data);
        for (ZPlatformViewData item : items) {
            if ("zpAttachmentCollectionView".equals(item.getKey())) {
                item.setHide(attachments == null || attachments.isEmpty());
            }
        }
    }

    public boolean isSearchEnabled() { return searchEnabled; }
    public void setSearchEnabled(boolean searchEnabled) { this.searchEnabled = searchEnabled; }
    public String getSearchString() { return searchString; }
    public void setSearchString(String searchString) { this.searchString = searchString; }
    public int getFromIdx() { return fromIdx; }
    public void setFromIdx(int fromIdx) { this.fromIdx = fromIdx; }
    public boolean getListHasData() { return listHasData; }
    public void setListHasData(boolean listHasData) { this.listHasData = listHasData; }

    /** The state the screen was restored with; null on a fresh start. */
    public Bundle getSavedInstanceBundle() { return uiHandler != null ? uiHandler.getSavedInstanceState() : null; }

    /** A failed load replaces the list with its error state only while the list shows no data. */
    public void checkDataAndInvokeOnFail(Function1<? super ZDPortalException, Unit> onFail, ZDPortalException exception) {
        if (!listHasData) {
            onFail.invoke(exception);
        }
    }

    @Override
    public ZPDiffUtil getDiffUtil() {
        return null;
    }

    @Override
    public int getLoadMoreOffset() {
        return -1;
    }

    @Override
    public ArrayList<ZPlatformViewData> bindTopNavigation(ArrayList<ZPlatformViewData> items) {
        return super.bindTopNavigation(items);
    }

    @Override
    public ArrayList<ZPlatformViewData> bindDataError(ZPlatformUIProtoConstants.ZPUIStateType uiStateType,
                                                      ArrayList<ZPlatformViewData> items) {
        return super.bindDataError(uiStateType, items);
    }

    @Override
    public void doPerform(String actionKey, ZPlatformPatternData data) {
        if (data instanceof ZPlatformContentPatternData) {
            selectedItem = (ZPlatformContentPatternData) data;
        }
        super.doPerform(actionKey, data);
    }

    /** Loads the list again from its first page. */
    @Override
    public void retryAction() {
        super.retryAction();
        fromIdx = 1;
        if (uiHandler != null) {
            uiHandler.refresh();
        }
    }
}
