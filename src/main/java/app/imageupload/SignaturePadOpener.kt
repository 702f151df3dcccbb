/*
 * Bridges a form's signature field to a drawing dialog, local PNG storage and file upload. The
 * `signatureCallback` object gives the caller entry points to open the pad, resolve an existing
 * signature file or delete one. Opening the pad shows a bottom dialog, tracks whether a stroke
 * exists or was cleared, and on save writes the bitmap to a UUID-named PNG on the IO dispatcher.
 * It then either reports the id to the listener straight away (offline) or after `uploadFile`
 * succeeds. The shared `progressDialog` and all UI callbacks are routed back to the main thread
 * through `runOnUiThread`.
 */
package app.imageupload

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.analytics3.ZennonixTracker
import app.lookup.SignaturePadBottomDialog
import app.lookup3.LookupViewModel
import app.notes.ApplicationUtil
import app.notes.FileUtils
import app.notes.IntentUtils
import app.notes.LoadingDialogs
import app.callback.ResultCallback
import com.example.dynamicfields.callbacks.SignatureCallback
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import androidx.activity.result.ActivityResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import org.json.JSONObject
import java.io.File
import java.util.UUID

/**
 * Opens the signature pad dialog for the given activity and listener, saves and uploads the drawn
 * signature, and launches the image picker for signature file attachment through [launchActivityForResult].
 */
class SignaturePadOpener(
    val activity: FragmentActivity,
    private val listener: SignatureCallback.SignaturePadListener,
    private val launchActivityForResult: (Intent, (ActivityResult) -> Unit) -> Unit
) {
    /**
     * Holds only the most recently shown loading dialog. `uploadSignature` reassigns it, and the
     * success paths, `showSignError` and the upload exception handler dismiss it.
     */
    private var progressDialog: AlertDialog? = null
    private val logger: Logger.LogEntry = Logger("SignaturePadOpener").entry("Signature")

    /**
     * The getter builds a new anonymous object on every access. Callers get distinct instances,
     * which share state only through this opener's fields.
     */
    val signatureCallback: SignatureCallback
        get() = object : SignatureCallback {
            override fun addSignature(
                signatureBitmap: Bitmap?,
                signatureField: String?
            ) {
                showSignatureDialog(signatureBitmap, signatureField)
            }

            // Always returns null.
            override fun getOriginalData(): JSONObject? = null

            // The listener is notified without downloading when the PNG is already local. It
            // checks `findFile` first and then `<fileId>.png` in `recordImagesDir`, and uses the
            // fallback only if it exists on disk.
            override fun downloadSignFile(
                apiName: String,
                fileId: String
            ) {
                try {
                    val imgFile =
                        FileUtils.findFile("$fileId.png", fileId)
                            ?: File(FileUtils.recordImagesDir, "$fileId.png")
                                .takeIf { it.exists() }
                    if (imgFile != null) {
                        // The third argument is false here and in both download outcomes. It is
                        // true only after a freshly saved signature.
                        listener.onSetSignatureField(fileId, apiName, false)
                        return
                    }
                    val fId = fileId
                    val fName = apiName
                    LookupViewModel.downloadNoteImage(
                        fId,
                        object : ResultCallback<String> {
                            override fun onSuccess(data: String?) {
                                listener.onSetSignatureField(fId, fName, false)
                            }

                            // The error path also sets the field from the id, so the listener is
                            // called whether or not the download succeeds.
                            override fun onError(err: ZennonixTracker?) {
                                listener.onSetSignatureField(fId, fName, false)
                            }
                        }
                    )
                } catch (e: Exception) {
                    ZennonixTracker.delegate.e(e)
                }
            }

            // Deletes only the copy in `recordImagesDir`, not a file that `findFile` may have
            // located elsewhere.
            override fun removeSignFile(fileId: String) {
                FileUtils.deleteFile(File(FileUtils.recordImagesDir, "$fileId.png"))
            }
        }

    /**
     * Shows the unable-to-sign toast using the application context, closes the loading dialog and
     * deletes the given file if any. It touches UI, so callers off the main thread go through
     * `postSignError`.
     */
    private fun showSignError(file: File?) {
        try {
            val message = FSM.getLocalizedString(R.string.report_info_unable_sign)
            Toast.makeText(FSM.getApplicationInstance(), message, Toast.LENGTH_SHORT).show()
            LoadingDialogs.dismissDialog(progressDialog)
            if (file != null) {
                FileUtils.deleteFile(file)
            }
        } catch (ex: Exception) {
            ZennonixTracker.delegate.e(ex)
        }
    }

    private fun showSignatureDialog(
        signatureBitmap: Bitmap?,
        signatureField: String?
    ) {
        try {
            // These flags are captured by the listener closures below and reflect only the last
            // pad event. For example, sign then clear gives `signExists` false and `clearSign`
            // true, so save clears the field and uploads nothing. Clear then sign again gives the
            // reverse, so save only uploads.
            var signExists = false
            var clearSign = false

            val dialog =
                SignaturePadBottomDialog(
                    activity,
                    signatureBitmap,
                    activity.findViewById(android.R.id.content)
                )
            // This is null when the record has no JSON object under this field name.
            val formData =
                listener.getRecordData().optJSONObject(signatureField)
            // Customer signatures also offer the record's contact and company names
            val additionalNames = arrayListOf<String>()
            if (signatureField == "Customer_Signature") {
                listener.getRecordData()?.optJSONObject("Contact")?.let {
                    val name = it.optString("name")
                    // For example, a Contact named "A" adds "A_Contact".
                    if (name?.isNotEmpty() == true) additionalNames.add("${name}_Contact")
                }
                listener.getRecordData()?.optJSONObject("Company")?.let {
                    val name = it.optString("name")
                    if (name?.isNotEmpty() == true) additionalNames.add("${name}_Company")
                }
            }
            dialog.bindFormData(formData, signatureField, additionalNames)
            dialog.setSignatureListener(object : SignaturePadBottomDialog.SignatureListener {
                override fun onSignStarted() {
                    signExists = true
                    clearSign = false
                }

                override fun onSignCleared() {
                    clearSign = true
                    signExists = false
                }

                override fun onSigned(signatureBitmap: Bitmap) {
                    signExists = true
                    clearSign = false
                }
            })
            // The picked image's Uri is handed straight to the dialog's callback. Nothing here
            // saves or uploads it.
            dialog.setFileAttachListener { onFileAttach ->
                launchImagePicker(onFileAttach)
            }
            dialog.setSaveListener(object : SignaturePadBottomDialog.SaveListener {
                override fun onDismiss() {
                    // Nothing required
                }

                // Order matters: the name is stored first, then the field is cleared, then the
                // upload starts. A cleared-then-redrawn pad never reaches both branches, because
                // each event resets the other flag.
                override fun onSave(
                    signatureBitmap: Bitmap,
                    signatureName: String?
                ) {
                    try {
                        listener.onSetSignatureFieldName(
                            signatureField,
                            signatureName
                        )
                        if (clearSign) {
                            listener.onClearSignatureField(signatureField)
                        }
                        // `signExists` starts false even when a prior bitmap was passed in. Saving
                        // an untouched existing signature therefore uploads nothing.
                        if (signExists) {
                            uploadSignature(
                                signatureBitmap,
                                signatureField
                            )
                        }
                    } catch (e: Exception) {
                        ZennonixTracker.delegate.e(e)
                    }
                }
            })
            dialog.show()
        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }
    }

    private fun uploadSignature(
        signatureBitmap: Bitmap,
        signAPIName: String?
    ) {
        // Offline mode is read once here and then decides the storage path, error-file handling
        // and listener timing for this whole save.
        val isOffline = ApplicationUtil.shouldUseOfflineMode()
        if (isOffline) {
            logger.info("uploadSignature: offline mode — saving signature locally, upload deferred to sync")
        }

        // Shown on the calling thread before the IO coroutine starts, and replaced on each call.
        progressDialog =
            LoadingDialogs.showLoadingDialog(
                activity,
                activity.layoutInflater,
                StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_info_uploading
                )
            )

        activity.lifecycleScope.launch(Dispatchers.IO) {
            try {
                // The random UUID is both the PNG file name and the file id sent to `uploadFile`
                // and to the listener.
                val uuid = UUID.randomUUID().toString()
                val baseDir = FileUtils.recordImagesDir
                val file = File(baseDir, "$uuid.png")

                FileUtils.ensureDirectory(baseDir)
                FileUtils.saveBitmap(signatureBitmap, file)

                // Existence is checked after `saveBitmap` instead of relying on it to throw. In
                // offline mode no file is passed to `showSignError`, so nothing is deleted.
                if (!file.exists()) {
                    logger.warn("uploadSignature: file write failed, fileId=$uuid")
                    postSignError(if (isOffline) null else file)
                    return@launch
                }
                logger.info("uploadSignature: file saved fileId=$uuid, path=${file.absolutePath}, size=${file.length()}")

                // Offline, the saved PNG is kept and the listener gets the new id with true at
                // once, without any upload call.
                if (isOffline) {
                    logger.info("uploadSignature: offline — calling onSetSignatureField fileId=$uuid")
                    activity.runOnUiThread {
                        try {
                            LoadingDialogs.dismissDialog(progressDialog)
                            listener.onSetSignatureField(
                                uuid,
                                signAPIName,
                                true
                            )
                        } catch (e: Exception) {
                            logger.error("uploadSignature: offline onSetSignatureField exception", e)
                            ZennonixTracker.delegate.e(e)
                        }
                    }
                } else {
                    logger.info("uploadSignature: online — uploading fileId=$uuid")
                    // The callbacks are not assumed to run on the main thread, so dialog and
                    // listener work is posted with `runOnUiThread`.
                    LookupViewModel.uploadFile(
                        uuid,
                        file,
                        object : ResultCallback<String> {
                            override fun onSuccess(data: String?) {
                                logger.info("uploadSignature: upload success fileId=$uuid")
                                activity.runOnUiThread {
                                    LoadingDialogs.dismissDialog(progressDialog)
                                    listener.onSetSignatureField(
                                        uuid,
                                        signAPIName,
                                        true
                                    )
                                }
                            }

                            override fun onError(error: ZennonixTracker) {
                                logger.warn("uploadSignature: upload failed fileId=$uuid, error=${error.message}")
                                // On upload failure, the local PNG is deleted through
                                // `showSignError` and the listener is never told about the id.
                                postSignError(file)
                            }
                        }
                    )
                }
            } catch (e: Exception) {
                // Unexpected exceptions only log and close the loading dialog. No toast is shown
                // and any written file stays in place.
                logger.error("uploadSignature: exception", e)
                ZennonixTracker.delegate.e(e)
                activity.runOnUiThread { LoadingDialogs.dismissDialog(progressDialog) }
            }
        }
    }

    /**
     * Called from the IO coroutine and from upload callbacks, so it hops to the main thread before
     * touching the toast or dialog.
     */
    private fun postSignError(file: File?) {
        activity.runOnUiThread { showSignError(file) }
    }

    private fun launchImagePicker(
        fileAttachListener: (Uri) -> Unit
    ) {
        val intent = IntentUtils.openImageFileExplorerIntent(activity)
        // The activity launch is delegated to the injected function, so result registration stays
        // with the caller.
        launchActivityForResult(intent) { result ->
            try {
                val data = result.data
                // Only an OK result carrying a data Uri reaches the dialog. Cancelling or
                // returning no Uri is silently ignored.
                if (result.resultCode == Activity.RESULT_OK && data != null) {
                    data.data?.let {
                        fileAttachListener(it)
                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.delegate.e(e)
            }
        }
    }
}
