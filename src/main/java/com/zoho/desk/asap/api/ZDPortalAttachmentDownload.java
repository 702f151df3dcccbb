/*
 * Shared steps of attachment downloads: network() checks that the SDK is initialised and builds a
 * network interface, params() puts an empty map in place of null, and enqueue() runs the Retrofit
 * call asynchronously and maps its outcome to the callback. A caller must stop when network()
 * returns null, as the callback has already been given the exception.
 */
package com.zoho.desk.asap.api;

import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs an attachment download of the portal's API and hands the file's content, or the error that
 * ended it, to the callback.
 */
final class ZDPortalAttachmentDownload {

    private ZDPortalAttachmentDownload() {}

    /** The network interface of the initialised SDK, or null (the callback has heard why). */
    static ZohoDeskNetworkInterface network(ZDPortalCallback callback) {
        if (!ZohoDeskAPIImpl.checkInit()) {
            callback.onException(new ZDPortalException("The portal SDK is not initialised."));
            return null;
        }
        // A new network interface is built for each download from the SDK's context.
        return ZohoDeskApiFactory.createNetworkInterface(ZohoDeskAPIImpl.getInstance().getContext());
    }

    static Map<String, String> params(HashMap<String, String> params) {
        return params == null ? new HashMap<>() : params;
    }

    static void enqueue(Call<ResponseBody> call, final ZDPortalCallback.DownloadAttachmentCallback callback) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                // A 2xx reply with no body also goes to onException, with its HTTP code and
                // message.
                if (response.isSuccessful() && body != null) {
                    callback.onAttachmentDownloaded(body.byteStream());
                } else {
                    callback.onException(new ZDPortalException(response.code(), response.message()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // I/O failures such as a lost connection get code 101; any other throwable keeps
                // only its message.
                callback.onException(t instanceof IOException
                        ? new ZDPortalException(101, t.getMessage())
                        : new ZDPortalException(t.getMessage()));
            }
        });
    }
}
