/*
 * Gives every portal screen binder one shared set of context, helper singletons, navigation
 * handler, title, side-menu flag and error-state resources, and binds the parts each screen draws
 * the same way. A subclass supplies its UI handler through getBaseUIHandler. The methods that
 * redraw (title, toolbar progress, toasts, retry) go through that handler and only update fields
 * while it is null. initBase has to run inside the subclass's initialize, so that navigation and
 * the bundle's title and side-menu settings are in place before bindTopNavigation reads them.
 * Platform actions reach doPerform, and getBundle builds the arguments for the next screen.
 */
package com.zoho.desk.asap.common.databinders;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;
import com.zoho.desk.asap.common.R;
import com.zoho.desk.asap.common.utils.DeskCommonUtil;
import com.zoho.desk.asap.common.utils.ZDPCommonUtil;
import com.zoho.desk.asap.common.utils.ZDPEvents;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnUIHandler;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * What the portal's screens share: the context and helpers, the navigation handler, the screen's
 * title and side-menu state, its error states and its events.
 */
public abstract class ZDPortalBaseBinder {

    private final Context context;
    private final String moduleId;
    /**
     * Got from a process-wide singleton at field initialisation; the two helpers below need the
     * context, so they are set in the constructor instead.
     */
    private final DeskCommonUtil deskCommonUtil = DeskCommonUtil.getInstance();
    private final ZDPCommonUtil zdpCommonUtil;
    private final ZohoDeskPrefUtil prefUtil;
    private final Gson gson = new Gson();
    /**
     * Null until initBase runs, so every use checks it first.
     */
    private ZPlatformOnNavigationHandler navHandler;

    private String screenTitle;
    /**
     * Read from the init bundle and written into getBundle under "isHideSideMenu", so a screen
     * opened from one with a hidden side menu hides it too.
     */
    public boolean hideSideMenu = false;

    /**
     * Defaults for the no-data and server-error states. A screen swaps them through the setters
     * before bindDataError reads them.
     */
    private int noDataErrorImg = R.drawable.zdp_ic_server_error;
    private int noDataErrorImgDark = R.drawable.zdp_ic_server_error_night;
    private int noDataErrorHeaderRes = R.string.DeskPortal_errormsg_no_data;
    /**
     * Stays empty until a screen sets a description.
     */
    private String noDataErrorDescRes = "";
    private int serverErrorHeaderRes = R.string.DeskPortal_Errormsg_server_error_general;
    /**
     * Stays empty until a screen sets it; handleErrorToast shows it for every failure that does
     * not have error code 101.
     */
    private String serverErrorMsg = "";
    /**
     * Remembers the requested progress state, so a top bar bound after showHideToolbarProgress
     * still shows it.
     */
    private boolean toolbarProgressShowing = false;
    /**
     * The progress item from the last bindTopNavigation, kept so later calls can update it in
     * place without rebinding the whole bar.
     */
    private ZPlatformViewData toolbarProgressView;

    protected ZDPortalBaseBinder(Context context, String moduleId) {
        this.context = context;
        this.moduleId = moduleId;
        this.zdpCommonUtil = ZDPCommonUtil.Companion.getInstance(context);
        this.prefUtil = ZohoDeskPrefUtil.getInstance(context);
    }

    /** The UI handler of the screen, once it was initialised. */
    protected abstract ZPlatformOnUIHandler getBaseUIHandler();

    /** Keeps the navigation handler and the init bundle's side-menu and title settings. */
    protected void initBase(Bundle bundle, ZPlatformOnNavigationHandler navigationHandler) {
        navHandler = navigationHandler;
        // A screen made without a module id, such as through the details binder's one-argument
        // constructor, leaves the current module as it was.
        if (moduleId != null) {
            zdpCommonUtil.setCurrentSelectedModule(moduleId);
        }
        if (bundle != null) {
            // The current value is the default, so a bundle without the key keeps what was set
            // before.
            hideSideMenu = bundle.getBoolean("isHideSideMenu", hideSideMenu);
            // A missing or null title keeps any title already set.
            if (bundle.getString("screenTitle") != null) {
                screenTitle = bundle.getString("screenTitle");
            }
        }
    }

    public Context getContext() { return context; }
    public DeskCommonUtil getDeskCommonUtil() { return deskCommonUtil; }
    public ZDPCommonUtil getZdpCommonUtil() { return zdpCommonUtil; }
    public ZohoDeskPrefUtil getPrefUtil() { return prefUtil; }
    public Gson getGson() { return gson; }
    public ZPlatformOnNavigationHandler getNavHandler() { return navHandler; }

    public String getScreenTitle() { return screenTitle; }

    /** Sets the title and redraws the top bar that shows it. */
    public void setScreenTitle(String screenTitle) {
        this.screenTitle = screenTitle;
        ZPlatformOnUIHandler handler = getBaseUIHandler();
        // Before initialize the handler is null, so only the field changes; the title appears when
        // the top bar is next bound.
        if (handler != null) {
            handler.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar);
        }
    }

    public boolean isHideSideMenu() { return hideSideMenu; }
    public void setHideSideMenu(boolean hideSideMenu) { this.hideSideMenu = hideSideMenu; }

    public int getNoDataErrorImg() { return noDataErrorImg; }
    public void setNoDataErrorImg(int res) { noDataErrorImg = res; }
    public int getNoDataErrorImgDark() { return noDataErrorImgDark; }
    public void setNoDataErrorImgDark(int res) { noDataErrorImgDark = res; }
    public int getNoDataErrorHeaderRes() { return noDataErrorHeaderRes; }
    public void setNoDataErrorHeaderRes(int res) { noDataErrorHeaderRes = res; }
    public String getNoDataErrorDescRes() { return noDataErrorDescRes; }
    public void setNoDataErrorDescRes(String desc) { noDataErrorDescRes = desc; }
    public int getServerErrorHeaderRes() { return serverErrorHeaderRes; }
    public void setServerErrorHeaderRes(int res) { serverErrorHeaderRes = res; }
    public String getServerErrorMsg() { return serverErrorMsg; }
    public void setServerErrorMsg(String msg) { serverErrorMsg = msg; }

    /** The title of the top bar and the back and menu buttons. */
    public ArrayList<ZPlatformViewData> bindTopNavigation(ArrayList<ZPlatformViewData> items) {
        for (ZPlatformViewData item : items) {
            // Each item needs a non-null key, because a switch on a String dereferences it.
            switch (item.getKey()) {
                case "zpScreenTitle":
                case "zptitle":
                    if (screenTitle != null) {
                        item.setData(screenTitle, null, null);
                    }
                    break;
                case "zpMenu":
                    // The button is hidden if either the screen asked for it or the side menu is
                    // off app-wide. For example, hideSideMenu false with isSideMenuEnabled false
                    // gives a hidden menu.
                    item.setHide(hideSideMenu || !deskCommonUtil.isSideMenuEnabled());
                    break;
                case "zpToolbarProgress":
                    // Keeps the item so that showHideToolbarProgress can update it in place later.
                    toolbarProgressView = item;
                    item.setHide(!toolbarProgressShowing);
                    break;
                default:
                    break;
            }
        }
        return items;
    }

    /** Shows or hides the top bar's progress while the screen refreshes in the background. */
    public void showHideToolbarProgress(boolean show) {
        // The state is stored first even if the bar is not bound yet, so the next
        // bindTopNavigation applies it.
        toolbarProgressShowing = show;
        ZPlatformOnUIHandler handler = getBaseUIHandler();
        if (toolbarProgressView != null && handler != null) {
            toolbarProgressView.setHide(!show);
            handler.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar, toolbarProgressView);
        }
    }

    /** Shows the failure as a toast: the no-network message for a network error, else serverErrorMsg. */
    public void handleErrorToast(ZDPortalException exception) {
        ZPlatformOnUIHandler handler = getBaseUIHandler();
        if (handler != null) {
            // Error code 101 picks the no-network string. Any other code, or a null exception,
            // shows serverErrorMsg.
            handler.showToast(exception != null && exception.getErrorCode() == 101
                    ? deskCommonUtil.getString(context, R.string.DeskPortal_errormsg_no_network_connection_toast) : serverErrorMsg);
        }
    }

    /** The empty, network-error and server-error states of the screen. */
    public ArrayList<ZPlatformViewData> bindDataError(ZPlatformUIProtoConstants.ZPUIStateType uiStateType,
                                                      ArrayList<ZPlatformViewData> items) {
        // The no-data header is resolved to text here, while the server header goes on as a
        // resource id. In dark theme both images switch to their night drawables. The server image
        // is fixed, with no setter.
        String noDataHeader = deskCommonUtil.getString(context, noDataErrorHeaderRes);
        int noDataImage = deskCommonUtil.isDarkTheme() ? noDataErrorImgDark : noDataErrorImg;
        int serverImage = deskCommonUtil.isDarkTheme() ? R.drawable.zdp_ic_server_error_night : R.drawable.zdp_ic_server_error;
        // The shared util picks which set of these values to apply from uiStateType. The argument
        // order has to match its signature.
        return zdpCommonUtil.bindErrorData(uiStateType, items, serverErrorHeaderRes, serverErrorMsg, noDataHeader,
                R.string.DeskPortal_Error_message_reload, serverImage, noDataErrorDescRes, noDataImage);
    }

    /** Handles the actions every screen has: back and retry. */
    public void doPerform(String actionKey, ZPlatformPatternData data) {
        switch (actionKey) {
            case "backPress":
            case "zpback":
                // The screen's own hook runs before the navigation handler leaves the screen, so
                // its event or cleanup happens while the screen is still current.
                onBackKeyPressed();
                if (navHandler != null) {
                    navHandler.onBackPressed();
                }
                break;
            case "zpRetryButton":
            case "retry":
                // Overridable: the list binder also resets paging to the first page and refreshes.
                retryAction();
                break;
            default:
                break;
        }
    }

    /** A screen's own step when its back action leaves it (an event, a cleanup); nothing by default. */
    public void onBackKeyPressed() {
    }

    /** Loads the screen again after an error. */
    public void retryAction() {
        ZPlatformOnUIHandler handler = getBaseUIHandler();
        if (handler != null) {
            // Switches the screen back to its loading state, which starts the load again.
            handler.renderUIState(ZPlatformUIProtoConstants.ZPUIStateType.load, true, null);
        }
    }

    /** The arguments of the screen an action opens: the side-menu state and the current module. */
    public Bundle getBundle(String actionKey) {
        // A new Bundle on each call, so subclasses can add keys without affecting other actions;
        // the form binder adds the file size limit.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHideSideMenu", hideSideMenu);
        if (moduleId != null) {
            bundle.putString("currentModuleId", moduleId);
        }
        return bundle;
    }

    /**
     * Same as the overload below, with inBackground set to false.
     */
    public void invokeOnFail(Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, Unit> onFail,
                             ZDPortalException exception) {
        invokeOnFail(onFail, exception, false);
    }

    public void invokeOnFail(Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, Unit> onFail,
                             ZDPortalException exception, Boolean inBackground) {
        // The shared util works out the failure state from the exception and passes it to onFail.
        zdpCommonUtil.invokeOnFail(onFail, exception, inBackground);
    }

    public void triggerAnEvent(ZDPEvents.EventName eventName, ZDPEvents.EventScreen eventScreen) {
        // No source and no data, so the event carries no data map.
        triggerAnEvent(eventName, eventScreen, null, null);
    }

    /** Reports an event of this screen to the app, with what it concerns (a name or permalink). */
    public void triggerAnEvent(ZDPEvents.EventName eventName, ZDPEvents.EventScreen eventScreen,
                               ZDPEvents.EventSource eventSource, String eventData) {
        // Stays null when there is no eventData, so the event gets no map rather than an empty
        // one. For example, eventData "abc" gives a one-entry map of ZDPEvents.EVENT_DATA to
        // "abc".
        HashMap<String, String> data = null;
        if (eventData != null) {
            data = new HashMap<>();
            data.put(ZDPEvents.EVENT_DATA, eventData);
        }
        deskCommonUtil.checkAndTriggerEvent(eventName, eventScreen, eventSource, data);
    }
}
