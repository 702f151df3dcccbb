/*
 * initialize reads the request key, the selected id and the value map from the bundle.
 * getZPlatformListData turns that map into rows, filters them by the current search string and
 * gives the selected row its own pattern. Labels go through labelOf at each step, so a translated
 * label, when one exists, is the text that is searched and shown. Typing in the search field or
 * clearing it stores the string and asks the UI handler to refresh. A tapped row ends the sheet
 * with a result under reqKey, and the search action expands the sheet.
 */
package com.zoho.desk.asap.common.databinders;

import android.content.Context;
import android.os.Bundle;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zoho.desk.asap.common.R;
import com.zoho.desk.asap.common.utils.ZDPCommonConstants;
import com.zoho.desk.platform.binder.core.ZPlatformBottomSheetDataBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnBottomSheetUIHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnUIHandler;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The bottom-sheet pick list: the bundle's "pickListData" (value -> label) as rows, the row of the
 * bundle's selected id marked, searchable by label; a tapped row goes back to the screen that asked
 * (its "reqKey") as the selected id and value.
 */
public class ZDPBottomSheetPickListBinder extends ZDPortalBaseBinder implements ZPlatformBottomSheetDataBridge {

    private ZPlatformOnBottomSheetUIHandler uiHandler;
    /**
     * Rows of the latest load. oldListData receives the rows of the load before it, copied just
     * before each replacement.
     */
    private ArrayList<ZPlatformContentPatternData> currentListData = new ArrayList<>();
    private ArrayList<ZPlatformContentPatternData> oldListData = new ArrayList<>();
    /**
     * Keys are the values returned as selected ids, and each maps to its plain label. Row order
     * follows this map's iteration order, which is insertion order only while it is the default
     * LinkedHashMap.
     */
    private Map<String, String> allowedValues = new LinkedHashMap<>();
    private Map<String, String> pickListTranslatedValues = new HashMap<>();
    private String selectedId;
    private String reqKey;
    private String searchString;
    /**
     * Reset to 1 on each new search string; this class does not otherwise read it.
     */
    private int fromIdx = 1;
    private boolean searchEnabled = false;
    /**
     * Set once in initialize, and true only for more than five values. With six values the search
     * icon shows; with five it stays hidden.
     */
    private boolean needSearch = false;
    /**
     * Both flags stay false unless their setters are called. The done buttons then stay hidden and
     * a collapse does not close the sheet.
     */
    private boolean needDoneBtn = false;
    private boolean needToCloseOnCollapse = false;

    public ZDPBottomSheetPickListBinder(Context context) {
        super(context, null);
    }

    @Override
    protected ZPlatformOnUIHandler getBaseUIHandler() {
        return uiHandler;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initialize(Bundle bundle, Function0<Unit> onInitialised,
                           Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, Unit> onError,
                           ZPlatformOnBottomSheetUIHandler bottomSheetUIHandler,
                           ZPlatformOnNavigationHandler navigationHandler) {
        this.uiHandler = bottomSheetUIHandler;
        initBase(bundle, navigationHandler);
        if (bundle != null) {
            reqKey = bundle.getString("reqKey");
            selectedId = bundle.getString(ZDPCommonConstants.Companion.getBUNDLE_KEY_SELECTED_ID());
            Serializable data = bundle.getSerializable("pickListData");
            // A missing or non-map entry keeps the empty map, which lists no rows and reports
            // noData.
            if (data instanceof Map) {
                allowedValues = (Map<String, String>) data;
            }
        }
        needSearch = allowedValues.size() > 5;
        // Called before onInitialised, so any translations it sets are in place for the first list
        // load.
        fetchTranslatedValues();
        onInitialised.invoke();
    }

    /** Fills pickListTranslatedValues; the rows show their plain labels when it stays empty. */
    public void fetchTranslatedValues() {
    }

    /**
     * Falls back from the translated label to the plain label and then to the key itself. For
     * example, key "p1" with no translation and the label "High" gives "High".
     */
    private String labelOf(String key) {
        String translated = pickListTranslatedValues.get(key);
        if (translated != null) {
            return translated;
        }
        String label = allowedValues.get(key);
        return label != null ? label : key;
    }

    @Override
    public void getZPlatformListData(Function1<? super ArrayList<ZPlatformContentPatternData>, Unit> onSuccess,
                                     Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, Unit> onError,
                                     boolean isRefresh) {
        ArrayList<ZPlatformContentPatternData> result = new ArrayList<>();
        for (String key : allowedValues.keySet()) {
            String label = labelOf(key);
            // A null or empty search string keeps every row. Otherwise a row stays only if its
            // shown label contains the search text, ignoring case, so "hi" keeps "High".
            if (searchString != null && !searchString.isEmpty()
                    && !label.toLowerCase().contains(searchString.toLowerCase())) {
                continue;
            }
            // The row's data is the plain label from the map, not the translated one, and a tap
            // returns that label as the selected value.
            result.add(new ZPlatformContentPatternData(key, allowedValues.get(key),
                    isSelected(key) ? "selectedCell" : null, null));
        }
        // The previous rows are moved into oldListData before currentListData takes the new ones.
        oldListData.clear();
        oldListData.addAll(currentListData);
        currentListData.clear();
        if (result.isEmpty()) {
            // Only a search with no match swaps in the search error image and message. An empty
            // list with no search reports noData with the error settings already in place.
            if (searchString != null && !searchString.isEmpty()) {
                setNoDataErrorImg(R.drawable.zdp_ic_error_search);
                setNoDataErrorImgDark(R.drawable.zdp_ic_error_search_night);
                setNoDataErrorRes(R.string.DeskPortal_errormsg_no_matching_results);
            }
            onError.invoke(ZPlatformUIProtoConstants.ZPUIStateType.noData);
        } else {
            currentListData.addAll(result);
            onSuccess.invoke(result);
        }
    }

    /** A row is marked when its value is the selected id the screen was opened with. */
    public boolean isSelected(String key) {
        return key != null && key.equals(selectedId);
    }

    @Override
    public ArrayList<ZPlatformViewData> bindListItem(ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items) {
        String key = data.getUniqueId();
        for (ZPlatformViewData item : items) {
            switch (item.getKey()) {
                case "zpItemLabel":
                    // The translated label is shown, bound together with the current search string
                    // by the shared util.
                    getZdpCommonUtil().bindSearchResult(item, searchString, labelOf(key));
                    break;
                case "zpTickIcon":
                    // The tick shows only on the row whose key equals the selected id.
                    item.setImageData(null, getDeskCommonUtil().getDrawable(getContext(), R.drawable.zdp_ic_select), null, null)
                            .setHide(!isSelected(key));
                    break;
                default:
                    break;
            }
        }
        return items;
    }

    @Override
    public ArrayList<ZPlatformViewData> bindTopNavigation(ArrayList<ZPlatformViewData> items) {
        // The base binds its items first; the loop then overrides only the visibility of the
        // search icon and the done buttons.
        super.bindTopNavigation(items);
        for (ZPlatformViewData item : items) {
            switch (item.getKey()) {
                case "zpsearchicon":
                    item.setHide(!needSearch);
                    break;
                case "zpDone":
                case "doneSelection":
                    item.setHide(!needDoneBtn);
                    break;
                default:
                    break;
            }
        }
        return items;
    }

    @Override
    public ArrayList<ZPlatformViewData> bindSearch(ArrayList<ZPlatformViewData> items) {
        for (ZPlatformViewData item : items) {
            // The field is filled with the stored string, so reopened search shows the text that
            // is already filtering the list.
            if ("zpsearcheditfield".equals(item.getKey())) {
                item.setData(searchString, null, null);
            }
        }
        return items;
    }

    @Override
    public void doPerform(String actionKey, ZPlatformPatternData data) {
        switch (actionKey) {
            case "onItemClick":
            case "selectLookupItem":
                // Without a navigation handler the tap is ignored. These two actions never reach
                // the base binder.
                if (data instanceof ZPlatformContentPatternData && getNavHandler() != null) {
                    ZPlatformContentPatternData item = (ZPlatformContentPatternData) data;
                    Bundle result = new Bundle();
                    result.putString(ZDPCommonConstants.Companion.getBUNDLE_KEY_SELECTED_ID(), item.getUniqueId());
                    Object value = item.getData();
                    // The selected value is the row's stored plain label, with labelOf as the
                    // fallback when the data is not a string.
                    result.putString(ZDPCommonConstants.Companion.getBUNDLE_KEY_SELECTED_VAL(),
                            value instanceof String ? (String) value : labelOf(item.getUniqueId()));
                    getNavHandler().setResultAndFinish(reqKey, result);
                }
                break;
            case "zpsearch":
                // searchEnabled is only recorded here. The sheet is expanded before the search
                // segment is shown.
                searchEnabled = true;
                if (uiHandler != null) {
                    uiHandler.setExpanded(true);
                    uiHandler.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.search);
                }
                break;
            case "clearSearch":
                fromIdx = 1;
                // An empty string, like null, turns the filter off in the list load.
                searchString = "";
                if (uiHandler != null) {
                    uiHandler.refresh();
                }
                break;
            default:
                super.doPerform(actionKey, data);
                break;
        }
    }

    @Override
    public void onTextChange(String recordId, String fieldName, String text) {
        // Other fields and null text are ignored, which leaves the current search in place.
        if ("zpsearcheditfield".equals(fieldName) && text != null) {
            fromIdx = 1;
            searchString = text;
            if (uiHandler != null) {
                uiHandler.refresh();
            }
        }
    }

    /** A sheet collapsed after a search found nothing closes. */
    @Override
    public void onStateChanged(int newState) {
        // Goes back through the navigation handler only when the close flag was set and the new
        // state is collapsed.
        if (needToCloseOnCollapse && newState == BottomSheetBehavior.STATE_COLLAPSED && getNavHandler() != null) {
            getNavHandler().onBackPressed();
        }
    }

    public ZPlatformOnBottomSheetUIHandler getUiHandler() { return uiHandler; }
    public ArrayList<ZPlatformContentPatternData> getCurrentListData() { return currentListData; }
    public ArrayList<ZPlatformContentPatternData> getOldListData() { return oldListData; }
    public Map<String, String> getAllowedValues() { return allowedValues; }
    /**
     * needSearch is worked out only in initialize, so a map set later keeps the earlier search
     * icon state unless setNeedSearch is also called.
     */
    public void setAllowedValues(Map<String, String> values) { allowedValues = values; }
    public Map<String, String> getPickListTranslatedValues() { return pickListTranslatedValues; }
    public void setPickListTranslatedValues(Map<String, String> values) { pickListTranslatedValues = values; }
    public String getReqKey() { return reqKey; }
    public String getSearchString() { return searchString; }
    public void setSearchString(String searchString) { this.searchString = searchString; }
    public int getFromIdx() { return fromIdx; }
    public void setFromIdx(int fromIdx) { this.fromIdx = fromIdx; }
    public boolean isSearchEnabled() { return searchEnabled; }
    public boolean isNeedSearch() { return needSearch; }
    public void setNeedSearch(boolean needSearch) { this.needSearch = needSearch; }
    public void setNeedDoneBtn(boolean needDoneBtn) { this.needDoneBtn = needDoneBtn; }
    public void setNeedToCloseOnCollapse(boolean close) { needToCloseOnCollapse = close; }
    /**
     * Sets the base binder's error header, as the no-match case in the list load does.
     * setNoDataErrorDesc likewise passes a string to the base's description setter.
     */
    public void setNoDataErrorRes(int res) { setNoDataErrorHeaderRes(res); }
    public void setNoDataErrorDesc(String desc) { setNoDataErrorDescRes(desc); }
}
