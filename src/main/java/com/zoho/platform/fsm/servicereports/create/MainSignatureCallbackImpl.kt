/*
 * Routes the dynamic form's signature events to the main form of CreateReportActivity. Removing a
 * signature deletes the PNG named by its file id from the record images folder and then clears the
 * main signature. Adding one builds a SignatureHandler from the fragment manager, main form,
 * stored bitmap, current step and detail layout, and clears the main signature once the handler
 * reports a save. Downloading fetches the image by file id and fills the main form's field on
 * success.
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

internal class MainSignatureCallbackImpl(private val activity: CreateReportActivity) : SignatureCallback {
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
        CreateReportActivity.clearMainSignature(activity)
    }

    override fun addSignature(bitmap: Bitmap?, apiName: String) {
        // Throws if getBindingHolder returns null, since its detailLay is read through !!.
        val signatureHandler = SignatureHandler(
            CreateReportActivity.getFragmentManager(
                activity
            ),
            bitmap,
            apiName,
            CreateReportActivity.getMainForm(
                activity
            ),
            CreateReportActivity.getBitmap(
                activity
            ),
            activity.currentStep,
            CreateReportActivity.getBindingHolder(
                activity
            )!!.detailLay
        )
        signatureHandler.signatureListener = MainSignatureClearCallback(activity)
    }

    override fun downloadSignFile(apiName: String, fileId: String) {
        LookupViewModel.downloadNoteImage(
            fileId,
            MainSignatureDownloadCallback(activity, fileId, apiName)
        )
    }
}
