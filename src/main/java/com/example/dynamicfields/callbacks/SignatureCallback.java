/*
 * Signature handling is split across three types: SignatureCallbackHelper builds a
 * SignatureCallback from a SignaturePadListener, the listener reports set and clear events on
 * fields and exposes record data, and the outer interface adds, removes and downloads signature
 * files.
 */
package com.example.dynamicfields.callbacks;

import android.graphics.Bitmap;

import org.jetbrains.annotations.NotNull;

import org.json.JSONObject;

public interface SignatureCallback {


    interface SignatureCallbackHelper{
        /**
         * Obtains a non-null SignatureCallback, and the only input it takes is a non-null
         * listener.
         */
        @NotNull
        public SignatureCallback getSignatureCallBack(@NotNull SignaturePadListener listener);
    }

    interface SignaturePadListener{

        void onSetSignatureField(String fieldAPIName,String fileName,boolean shouldShow);

        JSONObject getRecordData();

        void onClearSignatureField(String fieldAPIName);

        void onSetSignatureFieldName(String fieldAPIName,String fileName);


    }


    JSONObject getOriginalData();

    void addSignature(Bitmap bitmap1,String fileAPIName);

    void removeSignFile(String fileNameOrId);


    void downloadSignFile(String fileNameOrId,String fileType);


}
