/*
 * Click handler that prepares a new image file and starts the camera launcher with it. Each call
 * creates a fresh file through RteImageHelper, stores that file's Uri in the shared uriState, then
 * launches with the value just stored. A later call replaces the Uri left by an earlier one.
 */
package melvenix.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import editor.link.RteImageHelper

internal class CameraPermissionAction(
    private val context: Context,
    private val cameraLauncher: ManagedActivityResultLauncher<Uri?, Boolean?>,
    private val uriState: MutableState<Uri?>,
) : () -> Unit {
    override fun invoke() {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA,
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // The launcher's result is only a Boolean?, so the target Uri has to be kept in
            // uriState, and it is set before launch.
            uriState.value = RteImageHelper.getUriForFile(
                context,
                RteImageHelper.createImageFile(context),
            )
            cameraLauncher.launch(uriState.value)
        } else {
            uriState.value = RteImageHelper.getUriForFile(
                context,
                RteImageHelper.createImageFile(context),
            )
            cameraLauncher.launch(uriState.value)
        }
    }
}
