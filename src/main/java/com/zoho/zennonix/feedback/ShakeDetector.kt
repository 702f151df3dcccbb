/*
 * Turns accelerometer readings into a shake gesture and, after enough shakes, offers a dialog for
 * sending feedback or reporting a bug with a screenshot. onSensorChanged converts each reading to
 * g-force, debounces the shakes and counts them, then calls showShakeDialog once the shared
 * threshold is reached. showShakeDialog checks the current activity and flags on ZennonixFeedback
 * before building the dialog. ZennonixFeedback.shakeEnabled marks that the dialog is showing: it
 * is set after show and cleared when the dialog is dismissed or cancelled.
 */
package com.zoho.zennonix.feedback

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import zennonix.debug.DebugLogger
import com.zoho.zennonix.core.ZennonixModule
import com.zoho.zennonix.core.LocaleContextWrapper
import com.zoho.zennonix.core.ZennonixUtils
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import com.zoho.zennonix.feedback.ui.IZAFeedbackDiagnosticsActivity
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity
import kotlin.math.sqrt

class ShakeDetector : SensorEventListener {
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    override fun onSensorChanged(event: SensorEvent?) {
        event?.let {
            // Dividing by GRAVITY_EARTH puts the magnitude in g, so a device at rest reads about
            // 1.0. For example, (15, 10, 9.81) becomes about (1.53, 1.02, 1.0), which gives a
            // gForce of about 2.09 to compare against shakeSensitivity.
            val x = event.values[0] / SensorManager.GRAVITY_EARTH
            val y = event.values[1] / SensorManager.GRAVITY_EARTH
            val z = event.values[2] / SensorManager.GRAVITY_EARTH

            val gForce = sqrt(x * x + y * y + z * z)

            if (gForce > ZennonixFeedback.shakeSensitivity) {
                // Timing example: after a shake at 1000 ms, one at 1300 ms is ignored because 1500
                // > 1300. One at 1600 ms is counted. One at 4000 ms resets the count first because
                // 3000 < 4000, so it becomes 1.
                val now = ZennonixUtils.currentTimeMillis()
                // Ignore shakes that arrive too close to the previous one.
                if (lastShakeTime + minShakeIntervalMs <= now) {
                    // Start counting again when the last shake is too old.
                    if (lastShakeTime + resetWindowMs < now) {
                        shakeCount = 0
                    }
                    lastShakeTime = now
                    shakeCount++
                    if (shakeCount >= ZennonixFeedback.shakeThreshold) {
                        // The count is reset when the threshold is reached even if the feature is
                        // disabled, so a later shake has to build up the full count again.
                        shakeCount = 0
                        if (ZennonixFeedback.isShakeForFeedbackEnabled) {
                            showShakeDialog()
                        }
                    }
                }
            }
        }
    }

    private fun showShakeDialog() {
        // No dialog appears without a current activity, over the feedback or annotation screens,
        // or while the shake dialog is already up.
        val activity = ZennonixFeedback.currentActivity ?: return
        if (activity is IZAFeedbackActivity) return
        if (activity is IZAFeedbackDiagnosticsActivity) return
        if (activity is IZAImageAnnotationActivity) return
        // shakeEnabled is true only between show and dismiss or cancel of this dialog.
        if (ZennonixFeedback.shakeEnabled) return

        // A registered activityCallback replaces the built-in dialog completely, and no screenshot
        // is taken.
        ZennonixFeedback.activityCallback?.let {
            it.invoke(activity)
            return
        }
        // runCatching is inline, so the return on a null capture exits showShakeDialog with no
        // dialog. Exceptions from capturing or building the dialog are logged rather than thrown.
        runCatching {
            val screenshotFile = ZennonixFeedback.screenshotFileProvider.invoke()
                ?: (ZennonixFeedback.captureScreenshot(activity) ?: return)
            // The wrapped context is used only to look up strings, so the labels follow the
            // module's locale while the dialog is built on the activity with the module theme.
            val localizedActivity = LocaleContextWrapper.wrapContext(activity)
            val builder = AlertDialog.Builder(activity, ZennonixModule.themeId)
            builder.setTitle(localizedActivity.resources.getString(R.string.zennonix_shake_alert_title))

            builder.setPositiveButton(
                localizedActivity.resources.getString(R.string.zennonix_feedback_navbar_title_feedback)
            ) { _, _ ->
                ZennonixFeedback.openFeedbackActivity(activity, "1")
            }
            // Choosing this turns the feature off in the shared settings. The dismiss listener
            // then also clears the showing flag.
            builder.setNeutralButton(
                localizedActivity.resources.getString(R.string.zennonix_shake_alert_dont_show_again)
            ) { _, _ ->
                ZennonixFeedback.isShakeForFeedbackEnabled = false
                ZennonixFeedback.dismissCallback?.invoke()
            }

            // Secure windows only offer a bug report while recording is active.
            val isScreenCaptureRestricted =
                (activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE) ==
                    WindowManager.LayoutParams.FLAG_SECURE
            // When the window is secure and no recording is active, the dialog has only the
            // feedback and don't-show-again buttons.
            if (isScreenCaptureRestricted) {
                if (ZennonixFeedback.isRecording) {
                    builder.setNegativeButton(
                        localizedActivity.resources.getString(R.string.zennonix_feedback_navbar_title_reportbug)
                    ) { _, _ ->
                        ZennonixFeedback.openBugReporter(
                            activity,
                            Uri.fromFile(screenshotFile),
                            "ZohoZennonixReportBug.png"
                        )
                    }
                }
            } else {
                // Windows that are not secure always get the bug report button, which passes the
                // screenshot as a file Uri.
                builder.setNegativeButton(
                    localizedActivity.resources.getString(R.string.zennonix_feedback_navbar_title_reportbug)
                ) { _, _ ->
                    ZennonixFeedback.openBugReporter(
                        activity,
                        Uri.fromFile(screenshotFile),
                        "ZohoZennonixReportBug.png"
                    )
                }
            }
            val dialog = builder.create()
            dialog.setOnDismissListener { ZennonixFeedback.shakeEnabled = false }
            dialog.setOnCancelListener { ZennonixFeedback.shakeEnabled = false }
            dialog.show()
            ZennonixFeedback.shakeEnabled = true
        }.onFailure { throwable ->
            DebugLogger.log("ZennonixFeedback: \n" + throwable.stackTraceToString())
        }
    }

    /**
     * Shake count and last shake time belong to this detector instance. The time starts at 0, so
     * the first shake passes the interval check.
     */
    private var shakeCount = 0
    private var lastShakeTime = 0L
    private val resetWindowMs = 2_000
    private val minShakeIntervalMs = 500
}
