/*
 * Gates storage work in fragments: requestStorageAccess runs the given action at once when storage
 * is accessible, or else asks for the write permission through a launcher, and saveMediaToStorage
 * opens an attachment only behind that gate.
 */
package app.core2

import android.Manifest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import attachment.AttachmentHelper

/**
 * Register storage permission launcher
 */
fun Fragment.registerStoragePermission(onResult: (Boolean) -> Unit): androidx.activity.result.ActivityResultLauncher<String> {
    // Register during fragment setup, before it starts; onResult receives true when the permission
    // is granted.
    return registerForActivityResult(ActivityResultContracts.RequestPermission(), onResult)
}

/**
 * Request storage access
 */
fun Fragment.requestStorageAccess(
    launcher: androidx.activity.result.ActivityResultLauncher<String>? = null,
    onAccessGranted: () -> Unit
) {
    val context = requireContext()
    when {
        context.isStorageAccessible() -> {
            onAccessGranted()
        }
        else -> {
            // With a null launcher nothing happens, and a later grant reaches only onResult, never
            // onAccessGranted.
            launcher?.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }
}

/**
 * Hands the media to the attachment helper once storage access is available
 */
fun Fragment.saveMediaToStorage(
    mediaName: String,
    mediaId: String,
    launcher: androidx.activity.result.ActivityResultLauncher<String>? = null
) {
    requestStorageAccess(launcher) {
        AttachmentHelper.openAttachment(mediaName, mediaId)
    }
}
