package utils

import android.view.View
import com.example.localization.utils.StringUtils
import com.google.android.material.snackbar.Snackbar
import com.zoho.platform.fsm.R

/** A message at the bottom of a screen with a retry action (the appointment screen's failed actions). */
object SnackbarUtil {

    /** Shows message on anchor for a while; the retry action hands its view to onRetry. Nothing shows without an anchor. */
    @JvmStatic
    fun show(message: String?, anchor: View?, onRetry: View.OnClickListener) {
        if (anchor == null || message.isNullOrEmpty()) return
        Snackbar.make(anchor, message, Snackbar.LENGTH_LONG)
            .setAction(StringUtils.getStringValue(anchor.context, R.string.common_action_retry), onRetry)
            .show()
    }
}
