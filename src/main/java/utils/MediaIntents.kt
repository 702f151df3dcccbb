package utils

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore

/**
 * The intents the appointment screen launches for a new attachment: the camera, or a picker of
 * any file. Each is null when no app on the device can take it, and the caller then does nothing.
 */
object MediaIntents {

    @JvmStatic
    fun createCaptureIntent(activity: Activity): Intent? =
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).takeIf { it.resolveActivity(activity.packageManager) != null }

    @JvmStatic
    fun createPickerIntent(activity: Activity): Intent? =
        Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "*/*"
            addCategory(Intent.CATEGORY_OPENABLE)
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }.takeIf { it.resolveActivity(activity.packageManager) != null }
}
