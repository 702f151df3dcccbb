/*
 * Each step of the report is driven from the one before it: a shake over a plain activity raises a
 * dialog, its button starts the annotation screen, that screen's OK starts the feedback screen,
 * and sending ends with a log entry. Every activity is built from the Intent that the previous
 * screen started, and the main looper is idled or polled between steps because each hand-off is
 * posted rather than run at once.
 */
package com.zoho.zennonix

import android.content.DialogInterface
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.zoho.zennonix.feedback.R
import com.zoho.zennonix.feedback.ZennonixFeedback
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSensor
import start.StandIns

/** A bug report as a user makes it: a shake, "report a bug", the screenshot annotated, then the report sent. */
@RunWith(RobolectricTestRunner::class)
class BugReportTest {

    @Test
    fun theAnnotatedScreenshotIsSentWithTheBugReport() {
        val app = RuntimeEnvironment.getApplication()
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        // The accelerometer is registered before the wait, and the wait also requires a listener
        // on it, so that shake readings sent later have somewhere to go.
        sensors.addSensor(accelerometer)
        StandIns.idleUntil { ZennonixFeedback.isShakeFeedbackActive() && sensors.listeners.isNotEmpty() }

        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Three readings of 30 on the x axis, with gravity on z, make the shake. Each reading is
        // followed by a real 510 ms pause in wall-clock time, which is separate from the looper's
        // clock.
        repeat(3) {
            sensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(30f, 0f, SensorManager.GRAVITY_EARTH)).build()
            )
            Thread.sleep(510)
        }
        // This runs the posted work that shows the dialog.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog belongs to the screen activity, so its start request is recorded on that
        // activity's shadow.
        val annotate = shadowOf(screen).nextStartedActivity
        assertEquals(IZAImageAnnotationActivity::class.java.name, annotate.component!!.className)

        val annotation = Robolectric.buildActivity(IZAImageAnnotationActivity::class.java, annotate).setup().get()
        shadowOf(annotation).clickMenuItem(R.id.ok)
        var report: android.content.Intent? = null
        StandIns.idleUntil {
            // nextStartedActivity stays null until the annotation screen has started the feedback
            // screen, so it is read again on each poll.
            report = shadowOf(annotation).nextStartedActivity
            report != null
        }
        assertEquals(IZAFeedbackActivity::class.java.name, report!!.component!!.className)

        val feedback = Robolectric.buildActivity(IZAFeedbackActivity::class.java, report).setup().get()
        // This text is what the final log check looks for.
        feedback.findViewById<EditText>(R.id.feedbackMessage).setText("The save button does nothing")
        shadowOf(feedback).clickMenuItem(R.id.sendItem)
        // The feedback stand-in writes the report, a bug (type 0), to the device log.
        StandIns.idleUntil {
            // The report's JSON sits escaped inside the logged message, so the type is matched
            // with its backslashed quotes.
            ShadowLog.getLogsForTag("Feedback").any { it.msg.contains("The save button does nothing") && it.msg.contains("\\\"type\\\":\\\"0\\\"") }
        }
    }
}
