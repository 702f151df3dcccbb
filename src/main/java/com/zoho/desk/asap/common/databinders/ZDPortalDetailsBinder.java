/*
 * Adds the platform's detail-screen entry point to the base binder. initialize keeps the detail UI
 * handler that getBaseUIHandler returns, then hands the bundle and navigation handler to initBase.
 * A screen that shows attachments sets an attachments bridge. updateAttachmentDownloadViews then
 * uses that bridge to give every attachment row one download status and refresh that list.
 */
package com.zoho.desk.asap.common.databinders;

import android.content.Context;
import android.os.Bundle;

import com.zoho.desk.asap.common.utils.ZDPAttachmentListData;
import com.zoho.desk.asap.common.utils.ZDPAttachmentStatus;
import com.zoho.desk.platform.binder.core.ZPlatformDetailDataBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnUIHandler;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Base of the portal's detail screens (a ticket, an article, a topic, a user's activity): the
 * screen's UI handler and the attachment list shown on it, whose download state it updates.
 */
public abstract class ZDPortalDetailsBinder extends ZDPortalBaseBinder implements ZPlatformDetailDataBridge {

    private ZPlatformOnDetailUIHandler uiHandler;
    private ZDPortalAttachmentsBridge attachmentsBridge;

    public ZDPortalDetailsBinder(Context context) {
        // With no module id, initBase leaves the selected module as it was.
        this(context, null);
    }

    public ZDPortalDetailsBinder(Context context, String moduleId) {
        super(context, moduleId);
    }

    @Override
    public void initialize(Bundle savedInstanceState, Function0<Unit> onSuccess,
                           Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, Unit> onFail,
                           ZPlatformOnDetailUIHandler detailUIHandler, ZPlatformOnNavigationHandler navigationHandler) {
        // Stored before initBase, so the base's redraw methods reach this handler from here on.
        // onSuccess and onFail are not called here.
        this.uiHandler = detailUIHandler;
        initBase(savedInstanceState, navigationHandler);
    }

    @Override
    protected ZPlatformOnUIHandler getBaseUIHandler() {
        return uiHandler;
    }

    public ZPlatformOnDetailUIHandler getUiHandler() { return uiHandler; }

    public ZDPortalAttachmentsBridge getAttachmentsBridge() { return attachmentsBridge; }
    public void setAttachmentsBridge(ZDPortalAttachmentsBridge attachmentsBridge) { this.attachmentsBridge = attachmentsBridge; }

    /** Puts every attachment of the screen's list in this download state and redraws the list. */
    public void updateAttachmentDownloadViews(ZDPAttachmentStatus status) {
        // With no bridge set, nothing changes.
        if (attachmentsBridge == null) return;
        for (ZPlatformContentPatternData listData : attachmentsBridge.getCurrentListData()) {
            // Rows whose data is not ZDPAttachmentListData are skipped. For example, three
            // attachment rows and one other row means three rows get the status.
            if (listData.getData() instanceof ZDPAttachmentListData) {
                ((ZDPAttachmentListData) listData.getData()).setAttachmentStatus(status);
            }
        }
        // One refresh after every row is changed, not one per row. Without a handler on the
        // bridge, the status is stored in the row data only.
        if (attachmentsBridge.getUiHandler() != null) {
            attachmentsBridge.getUiHandler().refresh();
        }
    }
}
