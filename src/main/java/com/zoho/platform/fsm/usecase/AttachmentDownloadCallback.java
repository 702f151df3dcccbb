/*
 * Handles the HTTP response of an attachment download. On status 200 or 201 it streams the body
 * either to public Downloads or to the attachment cache, chosen by the request's internal flag and
 * extension, then sends AttachmentResponseValues(true) through the use case's getCallback(). Other
 * statuses and an empty body send success false the same way. Thrown exceptions and transport
 * failures reach getCallbackHandler() as a ZennonixTracker.
 */
package com.zoho.platform.fsm.usecase;

import app.analytics3.ZennonixTracker;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.InputStream;

public class AttachmentDownloadCallback implements Callback<ResponseBody> {
    public final AttachmentTokenCallback tokenCallback;

    public AttachmentDownloadCallback(AttachmentTokenCallback tokenCallback) {
        this.tokenCallback = tokenCallback;
    }

    @Override
    public void onResponse(Call<ResponseBody> apiCall, Response<ResponseBody> apiResponse) {
        InputStream inputStream= null;
        try {
            if (apiResponse.body() != null) {
                int status = apiResponse.code();
                // Only these two codes count, so a 204 or a redirect falls through to success
                // false even when a body is present.
                if(status == 200 || status == 201) {
                    // requestValues.internal is a Boolean that is unboxed just below, so a null
                    // flag throws and ends in the catch block without any save.
                    inputStream = apiResponse.body().byteStream();
                    // non-internal attachments go to Downloads, internal ones to the attachment cache
                    if(!tokenCallback.requestValues.internal){
                        tokenCallback.downloadUseCase.saveToDownloads(inputStream, tokenCallback.requestValues.getAttachmentName());
                    }else{
                        String extension = tokenCallback.requestValues.extension;
                        // The null check keeps a missing extension on the generic cache path, and
                        // the case-insensitive comparison sends "PDF" to savePdfToCache as well.
                        if (extension!=null && extension.equalsIgnoreCase("pdf")){
                            DownloadAttachmentUseCase.savePdfToCache(inputStream, String.valueOf(tokenCallback.requestValues.attachmentId),tokenCallback.requestValues.getAttachmentName());
                        } else {
                            DownloadAttachmentUseCase.saveToCache(inputStream, String.valueOf(tokenCallback.requestValues.attachmentId),tokenCallback.requestValues.getAttachmentName());
                        }
                    }
                    // The save methods catch and log their own exceptions, so success true follows
                    // any return from them, whether or not bytes were written.
                    DownloadAttachmentUseCase.AttachmentResponseValues successResponse = new DownloadAttachmentUseCase.AttachmentResponseValues(true);
                    tokenCallback.downloadUseCase.getCallback().onSuccess(successResponse);
                }else{
                    DownloadAttachmentUseCase.AttachmentResponseValues successResponse = new DownloadAttachmentUseCase.AttachmentResponseValues(false);
                    tokenCallback.downloadUseCase.getCallback().onSuccess(successResponse);
                }
            }else{
                DownloadAttachmentUseCase.AttachmentResponseValues successResponse = new DownloadAttachmentUseCase.AttachmentResponseValues(false);
                tokenCallback.downloadUseCase.getCallback().onSuccess(successResponse);
            }
        } catch (Exception exception) {
            // Exceptions go to getCallbackHandler() as an ZennonixTracker, whereas the status-based
            // failures above go through getCallback().
            ZennonixTracker.logThrowable(exception);
            tokenCallback.downloadUseCase.getCallbackHandler().onResponse(new ZennonixTracker(exception.getMessage()));
        } finally {
            // This close covers every branch that opened the stream, including the Downloads and
            // PDF paths, which leave the stream open.
            if(inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException exception) {
                    ZennonixTracker.logThrowable(exception);
                }
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> apiCall, Throwable throwable) {
        // Network or conversion failures pass on only the throwable's message, and the throwable
        // itself is not logged on this path.
        tokenCallback.downloadUseCase.getCallbackHandler().onResponse(new ZennonixTracker(throwable.getMessage()));
    }
}
