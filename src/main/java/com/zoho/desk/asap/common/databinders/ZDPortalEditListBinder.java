package com.zoho.desk.asap.common.databinders;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPAttachment;
import com.zoho.desk.asap.api.response.ASAPAttachmentUploadResponse;
import com.zoho.desk.platform.binder.core.ZPlatformEditListDataBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnEditListUIHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnUIHandler;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Base of the portal's forms: each field's error line, the loader of the send action, the form's
 * result, and the attachments uploaded with it or to be deleted from the server.
 */
public abstract class ZDPortalEditListBinder extends ZDPortalBaseBinder implements ZPlatformEditListDataBridge {

    private ZPlatformOnEditListUIHandler uiHandler;
    private String reqKey;
    private final HashMap<String, ZPlatformViewData> errorViewHolderMap = new HashMap<>();
    private final HashMap<String, ZPlatformViewData> errorViewMap = new HashMap<>();
    private final LinkedHashMap<Integer, ASAPAttachmentUploadResponse> uploadedAttachment = new LinkedHashMap<>();
    private final ArrayList<String> toDelete = new ArrayList<>();
    private boolean isdataloading = false;
    private boolean errorShowing = false;
    /** Whether the form is being kept as a draft rather than sent. */
    private boolean saveAsDraft = false;
    /** The largest file, in bytes, the form lets the user attach. */
    private long fileSizeAllowed = 0L;
    /** Whether the user may attach files on this form. */
    private boolean hasAttachPerm = true;

    public ZDPortalEditListBinder(Context context) {
        this(context, null);
    }

    public ZDPortalEditListBinder(Context context, String moduleId) {
        super(context, moduleId);
    }

    @Override
    public void initialize(Bundle savedInstanceState, Function0<Unit> restoreStateCallback,
                           Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, Unit> onLoading,
                           ZPlatformOnEditListUIHandler onListUIHandler, ZPlatformOnNavigationHandler onNavigationHandler) {
        uiHandler = onListUIHandler;
        initBase(savedInstanceState, onNavigationHandler);
        if (savedInstanceState != null) {
            reqKey = savedInstanceState.getString("reqKey");
        }
    }

    @Override
    protected ZPlatformOnUIHandler getBaseUIHandler() {
        return uiHandler;
    }

    public ZPlatformOnEditListUIHandler getUiHandler() { return uiHandler; }

    public HashMap<String, ZPlatformViewData> getErrorViewHolderMap() { return errorViewHolderMap; }
    public HashMap<String, ZPlatformViewData> getErrorViewMap() { return errorViewMap; }
    public LinkedHashMap<Integer, ASAPAttachmentUploadResponse> getUploadedAttachment() { return uploadedAttachment; }
    public ArrayList<String> getToDelete() { return toDelete; }

    public boolean getIsdataloading() { return isdataloading; }
    public void setIsdataloading(boolean loading) { isdataloading = loading; }
    public boolean isErrorShowing() { return errorShowing; }
    public void setErrorShowing(boolean showing) { errorShowing = showing; }
    public boolean isSaveAsDraft() { return saveAsDraft; }
    public void setSaveAsDraft(boolean saveAsDraft) { this.saveAsDraft = saveAsDraft; }
    public long getFileSizeAllowed() { return fileSizeAllowed; }
    public void setFileSizeAllowed(long size) { fileSizeAllowed = size; }
    public boolean getHasAttachPerm() { return hasAttachPerm; }
    public void setHasAttachPerm(boolean permitted) { hasAttachPerm = permitted; }

    /** Whether leaving the form should first ask the user to discard what was entered. */
    public boolean needToShowAlert() { return false; }

    /**
     * Shows the error line of a field with its message, or hides it when the field is valid
     * (enable true).
     */
    public void enableDisableError(String viewId, String errorMsg, boolean enable) {
        ZPlatformViewData errorView = errorViewMap.get(viewId);
        ZPlatformViewData holder = errorViewHolderMap.get(viewId);
        if (errorView != null) {
            errorView.setData(enable ? null : errorMsg, null, null);
            errorView.setHide(enable);
            if (uiHandler != null) {
                uiHandler.updateListItemUI(viewId, errorView);
            }
        }
        if (holder != null) {
            holder.setHide(enable);
            if (uiHandler != null) {
                uiHandler.updateListItemUI(viewId, holder);
            }
        }
        errorShowing = !enable;
    }

    /** Marks the form as sending and redraws its top bar, where the send action gives way to the loader. */
    public void showLoader() {
        isdataloading = true;
        if (uiHandler != null) {
            uiHandler.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar);
        }
    }

    public void hideLoader() {
        isdataloading = false;
        if (uiHandler != null) {
            uiHandler.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar);
        }
    }

    /** Shows a failure of the form as a toast and stops the loader. */
    public void handleError(String message) {
        hideLoader();
        if (uiHandler != null && !TextUtils.isEmpty(message)) {
            uiHandler.showToast(message);
        }
    }

    public ZPlatformUIProtoConstants.ZPUIStateType getErrorType(ZDPortalException exception) {
        return getZdpCommonUtil().getErrorState(exception);
    }

    /** The send action: a new attempt starts without an error shown. */
    public void sendAction() {
        errorShowing = false;
    }

    /** Hands the form's result to the screen that opened it and closes the form. */
    public void setResultAndFinishForm(Bundle result) {
        if (getNavHandler() == null) {
            return;
        }
        if (reqKey != null) {
            getNavHandler().setResultAndFinish(reqKey, result);
        } else {
            getNavHandler().onBackPressed();
        }
    }

    /** Uploads an attachment of the form; the forms that take attachments send it to their API. */
    public void uploadToServer(ZDPortalCallback.UploadAttachmentCallback callback, File file, HashMap<String, String> params) {
    }

    /** Deletes an uploaded attachment on the server; the forms that take attachments send it to their API. */
    public void deleteFromServer(ZDPortalCallback.AttachmentDeleteCallback callback, String attachmentId, HashMap<String, String> params) {
    }

    /** Deletes an attachment that was removed from the form, once the form is sent. */
    public void deleteAttachments(String attachmentId) {
        deleteFromServer(new ZDPortalCallback.AttachmentDeleteCallback() {
            @Override
            public void onAttachmentDeleted() {
                toDelete.remove(attachmentId);
            }

            @Override
            public void onException(ZDPortalException exception) {
                // The attachment stays on the server, unlinked from the form.
            }
        }, attachmentId, null);
    }

    /**
     * Puts the attachments a stored record already holds (a draft topic, a thread or comment being
     * edited) into the form as uploaded, so that the form sends their ids again. The record's ids
     * and source (2 a topic, 4 a thread, 5 a comment) tell where they are stored.
     */
    public void setAttachments(List<ASAPAttachment> attachments, String recordId, String subRecordId, int source) {
        if (attachments == null) return;
        for (ASAPAttachment attachment : attachments) {
            ASAPAttachmentUploadResponse uploaded = new ASAPAttachmentUploadResponse();
            uploaded.setId(attachment.getId());
            uploaded.setName(attachment.getName());
            uploaded.setSize(attachment.getSize());
            int key = uploadedAttachment.isEmpty() ? 0 : java.util.Collections.max(uploadedAttachment.keySet()) + 1;
            uploadedAttachment.put(key, uploaded);
        }
    }

    /** Drops the attachments of the form; those already on the server stay there. */
    public void clearAttachments() {
        uploadedAttachment.clear();
    }

    /** The attachment screen learns the form's file size limit from its bundle. */
    @Override
    public Bundle getBundle(String actionKey) {
        Bundle bundle = super.getBundle(actionKey);
        if ("zpUploadAttachment".equals(actionKey)) {
            bundle.putLong("fileSizeAllowed", fileSizeAllowed);
        }
        return bundle;
    }

    /** The form's send button (zpsend) sends it. */
    @Override
    public void doPerform(String actionKey, ZPlatformPatternData data) {
        super.doPerform(actionKey, data);
        if ("zpsend".equals(actionKey)) {
            checkAttachmentsAndSend();
        }
    }

    /** Sends the form with the attachments uploaded so far. */
    public void checkAttachmentsAndSend() {
        sendAction();
    }
}
