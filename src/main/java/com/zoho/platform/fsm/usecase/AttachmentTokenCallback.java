/*
 * Connects the token fetch to the download: once an access token arrives, it requests the
 * attachment by attachmentId and recordId with a Bearer header and the ZgidProvider value. It then
 * queues an AttachmentDownloadCallback that holds this object, so the response handler can reach
 * the request values and the use case.
 */
package com.zoho.platform.fsm.usecase;

import app.analytics3.ZennonixTracker;
import app.notes.ZgidProvider;
import app.remote.ApiClient;
import app.callback.ResultCallback;

public class AttachmentTokenCallback implements ResultCallback<String> {
    public final DownloadAttachmentUseCase downloadUseCase;
    public final DownloadAttachmentUseCase.AttachmentRequestValues requestValues;

    public AttachmentTokenCallback(DownloadAttachmentUseCase downloadUseCase, DownloadAttachmentUseCase.AttachmentRequestValues requestValues) {
        this.downloadUseCase = downloadUseCase;
        this.requestValues = requestValues;
    }

    @Override
    public void onSuccess(String accessToken) {
        ApiClient.getBaseService().downloadNoteAttachment(String.valueOf(requestValues.attachmentId), String.valueOf(requestValues.recordId), "Bearer "+accessToken, ZgidProvider.getZgid()).enqueue(new AttachmentDownloadCallback(this));
    }

    @Override
    public void onError(ZennonixTracker error) {
        // A token failure is forwarded unchanged, and no download request is made.
        downloadUseCase.getCallbackHandler().onResponse(error);
    }
}
