package app.servicereport

import android.app.AlertDialog
import app.notes.KeyboardUtils.hideKeyboard
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.analytics3.ZennonixTracker
import app.callback.ResultCallback
import app.lookup.SignaturePadBottomDialog
import app.lookup3.LookupViewModel
import app.notes.ApplicationUtil
import app.notes.FileUtils
import app.notes.KeyboardUtils
import app.notes.LoadingDialogs
import app.util.AppSettings
import com.example.dynamicfields.FieldsForm
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import java.io.File
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Facade for handling signature capture, upload, and field assignment.
 * Orchestrates the signature flow.
 *
 * @param activity The FragmentActivity used for UI and context operations.
 * @param previewBitmap Optional bitmap to show in the signature dialog (or null).
 * @param apiName The API field name to which the signature will be assigned.
 * @param form The FieldsForm instance for handling field updates.
 * @param signature The current signature bitmap (or null).
 * @param isSignatureShowing API name of the field whose signature pad is open, or empty.
 * @param parentView The root view for detecting keyboard visibility.
 */
class SignatureHandler(
    val activity: FragmentActivity,
    val previewBitmap: Bitmap?,
    val apiName: String,
    val form: FieldsForm?,
    var signature: Bitmap?,
    var isSignatureShowing: String,
    val parentView: View
) {
    /** Loading dialog reference — tracked so we can dismiss it reliably. */
    private var dialog: AlertDialog? = null

    /**
     * Building a handler has a side effect. When the keyboard is up, the pad is not opened, and
     * the caller must build a new handler to open it.
     */
    init {
        // With the keyboard visible, only hide it; otherwise open the signature pad.
        if (ApplicationUtil.isKeyboardVisible(parentView)) {
            activity.hideKeyboard()
        } else {
            startSignatureFlow()
        }
    }

    /**
     * Callback interface for signature save result.
     */
    interface SignatureListener {
        fun onSaved()
    }

    var signatureListener: SignatureListener? = null

    /**
     * Starts the signature capture and upload process.
     */
    fun startSignatureFlow() {
        try {
            // Single-element arrays let SignaturePadCallback and the save listener share the same
            // mutable flags. Both start false, so saving with no pad event uploads and clears
            // nothing.
            val shouldUpload = booleanArrayOf(false)
            val shouldClear = booleanArrayOf(false)

            val signatureDialog = SignaturePadBottomDialog(
                activity,
                previewBitmap,
                parentView,
            )

            if (AppSettings.getBooleanSetting("SIGNATURE_FIELD_NEW_FLOW")) {
                val existingSignature = form?.recordData?.optJSONObject(apiName)
                val defaultNames = ArrayList<String>()

                try {
                    // Only pre-fill customer-related signature fields.
                    if (apiName.lowercase().contains("customer")) {
                        val contact  = form?.recordData?.optJSONObject("Contact")
                        val contQue  = contact?.optString("name")
                        // A contact named "X" adds "X_Contact"; empty names are skipped.
                        if (contQue != null && contQue.isNotEmpty()) defaultNames.add("${contQue}_Contact")

                        val comp     = form?.recordData?.optJSONObject("Company")
                        val compName = comp?.optString("name")
                        if (compName != null && compName.isNotEmpty()) defaultNames.add("${compName}_Company")
                    }
                } catch (e: Exception) {
                    // A failed prefill is only logged; the pad still opens with whatever names
                    // were collected.
                    ZennonixTracker.e(e)
                }

                signatureDialog.bindFormData(existingSignature, apiName, defaultNames)
            }

            // Bind signature capture listener
            signatureDialog.setSignatureListener(SignaturePadCallback(shouldUpload, shouldClear, this))

            // Bind save listener (includes dismiss cleanup)
            signatureDialog.setSaveListener(object : SignaturePadBottomDialog.SaveListener {
                override fun onSave(signatureBitmap: Bitmap, signatureName: String?) {
                    try {
                        if (AppSettings.getBooleanSetting("SIGNATURE_FIELD_NEW_FLOW")) {
                            form?.setSignatureFieldName(apiName, signatureName)
                            // shouldClear is true after the pad is cleared, or when signing
                            // started with no later onSigned.
                            if (shouldClear[0]) {
                                form?.clearSignatureField(apiName)
                            }
                        }
                        isSignatureShowing = ""
                        // This is set only after onSigned, so a signature still being drawn or a
                        // cleared pad is never uploaded.
                        if (shouldUpload[0]) {
                            startUpload(signatureBitmap, apiName)
                        }
                    } catch (e: Exception) {
                        ZennonixTracker.e(e)
                    }
                }

                override fun onDismiss() {
                    isSignatureShowing = ""
                    signature = null
                }
            })

            signatureDialog.show()
            // Marks this field's pad as open; onSave and onDismiss reset it to empty.
            isSignatureShowing = apiName

        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /** Tracks whether the drawn signature should be uploaded or the field cleared. */
    private class SignaturePadCallback(
        private val shouldUpload: BooleanArray,
        private val shouldClear: BooleanArray,
        private val handler: SignatureHandler
    ) : SignaturePadBottomDialog.SignatureListener {

        /**
         * Drawing began, so upload is blocked until the stroke finishes and the previous bitmap is
         * dropped.
         */
        override fun onSignStarted() {
            shouldUpload[0] = false
            shouldClear[0] = true
            handler.signature = null
        }

        /**
         * After the pad is cleared, saving clears the field instead of uploading a blank bitmap.
         */
        override fun onSignCleared() {
            shouldUpload[0] = false
            shouldClear[0] = true
        }

        override fun onSigned(signatureBitmap: Bitmap) {
            shouldUpload[0] = true
            shouldClear[0] = false
            handler.signature = signatureBitmap
        }
    }

    /**
     * Shows the loading dialog and uploads the signature on a background thread.
     */
    fun startUpload(signatureBitmap: Bitmap, apiName: String) {
        try {
            dialog = LoadingDialogs.showLoadingDialog(
                activity,
                activity.layoutInflater,
                StringUtils.getStringValue(FSM.getAppContext(), R.string.common_info_uploading)
            )
            val executor: ExecutorService = Executors.newSingleThreadExecutor()
            // uploadSignature runs off the main thread; its results come back through showMessage
            // or UploadCallback, which post to the main looper.
            executor.submit { uploadSignature(signatureBitmap, this, apiName) }
            executor.shutdown()
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Posts the message to the main thread.
     */
    private fun showMessage(file: File, message: String) {
        // The toast and dialog dismissal must run on the main thread, because uploadSignature
        // calls this from the executor.
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post {
            showToastAndDismiss(message, this, file)
        }
    }

    /**
     * Handles the upload result: applies the signature value to the form field on
     * success, reports the failure otherwise.
     */
    private class UploadCallback(
        private val handler: SignatureHandler,
        private val fileId: String,
        private val apiName: String,
        private val file: File
    ) : ResultCallback<String> {
        /**
         * On failure the loading dialog is dismissed and the local file is deleted after the
         * toast.
         */
        override fun onError(error: ZennonixTracker) {
            handler.showMessage(
                file,
                String.format(StringUtils.getStringValue(FSM.getAppContext(), R.string.report_info_unable_sign))
            )
        }

        override fun onSuccess(data: String?) {
            // Posted so dialog dismissal, the form update and onSaved run on the main thread. The
            // local file is kept on success.
            Handler(Looper.getMainLooper()).post {
                applySignature(handler, fileId, apiName)
            }
        }

        companion object {
            fun applySignature(handler: SignatureHandler, fileId: String, apiName: String) {
                LoadingDialogs.dismissDialog(handler.dialog)
                handler.form?.setSignatureField(fileId, apiName, true)
                handler.signatureListener?.onSaved()
            }
        }
    }

    /**
     * Uploads the signature bitmap as a file and triggers field assignment.
     * Called on a background thread.
     */
    fun uploadSignature(bitmap: Bitmap, handler: SignatureHandler, apiName: String) {
        try {
            // One id names both the local file ("<id>.png") and the upload, and is later written
            // to the form field.
            val fileId = UUID.randomUUID().toString()
            val recordImagesDir = FileUtils.recordImagesDir
            val file = File(recordImagesDir, "$fileId.png")
            FileUtils.ensureDirectory(recordImagesDir)
            FileUtils.saveBitmap(bitmap, file)
            // If the bitmap was not written, failure is reported instead of uploading.
            if (file.exists()) {
                LookupViewModel.uploadFile(fileId, file, UploadCallback(handler, fileId, apiName, file))
            } else {
                handler.showMessage(
                    file,
                    String.format(StringUtils.getStringValue(FSM.getAppContext(), R.string.report_info_unable_sign))
                )
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
            Handler(Looper.getMainLooper()).post {
                showToastAndDismiss(
                    String.format(StringUtils.getStringValue(FSM.getAppContext(), R.string.report_info_unable_sign)),
                    handler,
                    null
                )
            }
        }
    }

    /**
     * Shows a toast message and dismisses the loading dialog (main thread only).
     */
    private fun showToastAndDismiss(msg: String, handler: SignatureHandler, file: File?) {
        try {
            Toast.makeText(FSM.getAppContext(), msg, Toast.LENGTH_SHORT).show()
            LoadingDialogs.dismissDialog(handler.dialog)
            if (file != null) {
                FileUtils.deleteFile(file)
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }
}
