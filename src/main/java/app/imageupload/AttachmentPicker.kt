/*
 * Lets the user add images to a record field, by camera or from the gallery, and hands the result
 * to ImageUploadViewModel.processImages. showChooser stores its arguments in fields and shows a
 * bottom pick list whose choice calls takePhoto or pickFromGallery. Both build an intent for
 * launchWithPermission, which either starts it through the injected launcher or first asks for the
 * camera or storage permission and retries on grant. When the launched screen returns RESULT_OK,
 * handleResult forwards its data with the values saved by the latest showChooser call.
 */
package app.imageupload

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.imageupload.ActivityHelper.PermissionType
import app.lookup.PickListBottomDialog2
import app.notes.NoteAttachment
import app.permissions.PermissionUtils
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.attachment.CameraActivity
import androidx.activity.result.ActivityResult
import java.util.LinkedHashMap

class AttachmentPicker(
    private val activity: FragmentActivity,
    private val viewModel: ImageUploadViewModel,
    private val launcher: (Intent, (ActivityResult) -> Unit) -> Unit,
) {
    /**
     * These fields hold the arguments of the latest showChooser call so that handleResult, which
     * runs later when the launched screen returns, can pass them on; each new showChooser call
     * overwrites them.
     */
    private var recordIndex = 0
    private var fieldIndex = 0
    private var imageCount = 0
    private var totalFieldSizeInMB = 0f
    private var callbacks: FileUploadCallback? = null

    /**
     * Any result code other than RESULT_OK, such as a cancel, is dropped without calling the view
     * model. The callback is read with a non-null assertion, so showChooser must have run before a
     * result arrives.
     */
    private fun handleResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            viewModel.processImages(
                data,
                recordIndex,
                fieldIndex,
                imageCount,
                totalFieldSizeInMB,
                callbacks!!,
            )
        }
    }

    fun showChooser(
        valuesMap: LinkedHashMap<String, String>,
        anchorView: View,
        recordIndex: Int,
        fieldIndex: Int,
        imageCount: Int,
        totalFieldSizeInMB: Float,
        callbacks: FileUploadCallback,
    ) {
        this.recordIndex = recordIndex
        this.fieldIndex = fieldIndex
        this.imageCount = imageCount
        this.totalFieldSizeInMB = totalFieldSizeInMB
        this.callbacks = callbacks

        val dialog =
            PickListBottomDialog2(
                activity,
                false,
                valuesMap,
                StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.common_action_choose_filter_field,
                    FSM.getLocalizedString(R.string.common_text_image),
                ),
                anchorView,
                null,
            )
        // The picked label is matched against the localized take-photo and gallery strings; a
        // label matching neither does nothing.
        dialog.setPickListener { label, _ ->
            when (label) {
                FSM.getLocalizedString(R.string.common_action_attachments_take_photo) -> takePhoto()

                FSM.getLocalizedString(R.string.common_action_attachments_gallery) -> pickFromGallery()
            }
        }
        dialog.show()
    }

    fun takePhoto() {
        val intent =
            CameraActivity.createIntent(
                activity = activity,
                apiName = "Test",
                isPhoto = true,
                isVideo = false,
                isReport = false,
                isAttach = false,
                maxSelection = recordIndex - imageCount,
            )
        // 1001 is the camera request code
        launchWithPermission(1001, intent)
    }

    fun pickFromGallery() {
        val intent = NoteAttachment.createImagePickerIntent(activity, true)!!
        // 123 is the gallery request code
        launchWithPermission(123, intent)
    }

    fun launchWithPermission(
        requestCode: Int,
        intent: Intent,
    ) {
        // With the permission already held, the intent starts at once and its result goes to
        // handleResult.
        if (PermissionUtils.hasRuntimePermission(activity, requestCode)) {
            launcher(intent) { result -> handleResult(result) }
            return
        }
        // Only request code 1001 maps to the camera permission; every other code, including the
        // gallery code 123, asks for storage.
        val permissionType =
            when (requestCode) {
                1001 -> PermissionType.CAMERA
                else -> PermissionType.STORAGE
            }
        permissionType.requestCode = requestCode
        PermissionUtils.attachPermissionCallback(activity, permissionType, requestCode) { isGranted ->
            onPermissionResult(requestCode, intent, isGranted)
        }
    }

    private fun onPermissionResult(
        requestCode: Int,
        intent: Intent,
        isGranted: Boolean,
    ) {
        if (isGranted) {
            // On grant this re-enters launchWithPermission, which checks the permission again
            // before launching.
            launchWithPermission(requestCode, intent)
        } else {
            Toast.makeText(
                activity,
                StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.common_info_permission_denied,
                ),
                Toast.LENGTH_SHORT,
            ).show()
        }
    }
}
