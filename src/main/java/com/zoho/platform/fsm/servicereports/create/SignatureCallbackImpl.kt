/*
 * Deleting a signature removes the PNG named after its file id from the record images folder and
 * then clears the secondary signature. Adding one builds a SignatureHandler from the fragment
 * manager, secondary form, the activity's signature bitmap, current step and detail layout, and
 * clears the signature when the handler reports a save. Downloading fetches the image by file id
 * and marks the secondary form's field on success.
 */
package com.zoho.platform.fsm.servicereports.create

import android.graphics.Bitmap
import app.lookup3.LookupViewModel
import app.notes.FileUtils
import app.analytics3.ZennonixTracker
import app.servicereport.SignatureHandler
import com.example.dynamicfields.callbacks.SignatureCallback
import org.json.JSONObject
import java.io.File

/**
 * Signature callbacks for the secondary form; MainSignatureCallbackImpl mirrors this for the main
 * form.
 */
internal class SignatureCallbackImpl(private val activity: CreateReportActivity) : SignatureCallback {
    /**
     * Returns a new empty JSON object on every call.
     */
    override fun getOriginalData(): JSONObject? {
        return try {
            JSONObject()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.log(e)
            null
        }
    }

    override fun removeSignFile(fileId: String) {
        FileUtils.deleteFile(
            File(
                FileUtils.recordImagesDir, "$fileId.png"
            )
        )
        CreateReportActivity.clearSignature(activity)
    }

    override fun addSignature(bitmap: Bitmap?, apiName: String) {
        // Throws if getBindingHolder returns null, since its detailLay is read through !!.
        val signatureHandler = SignatureHandler(
            CreateReportActivity.getFragmentManager(
                activity
            ),
            bitmap,
            apiName,
            activity.secondaryForm,
            activity.signatureBitmap,
            activity.currentStep,
            CreateReportActivity.getBindingHolder(activity)!!.detailLay
        )
        signatureHandler.signatureListener = SignatureClearCallback(activity)
    }

    override fun downloadSignFile(apiName: String, fileId: String) {
        LookupViewModel.downloadNoteImage(
            fileId,
            SignatureDownloadCallback(activity, fileId, apiName)
        )
    }
}
