package com.zoho.zennonix

import android.content.DialogInterface
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.zoho.zennonix.core.ZennonixModule
import com.zoho.zennonix.feedback.R
import com.zoho.zennonix.feedback.ZennonixFeedback
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowToast
import start.StandIns
import zennonix.debug.DebugLogger

/** Feedback as a user gives it: a shake over a screen of the running app (its feedback module loaded at the start), the feedback screen, send. */
@RunWith(RobolectricTestRunner::class)
class ShakeFeedbackTest {

    @Test
    fun aShakeOpensTheFeedbackScreenAndTheSentFeedbackReachesTheStandIn() {
        val app = RuntimeEnvironment.getApplication()
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        // The device's accelerometer; FSM.onCreate turns shake feedback on a second after the start.
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        sensors.addSensor(accelerometer)
        StandIns.idleUntil { ZennonixFeedback.isShakeFeedbackActive() && sensors.listeners.isNotEmpty() }
        // The start loaded the feedback module by its name as a module of the analytics SDK
        assertTrue(ZennonixModule.modules.any { it.moduleType == ZennonixModule.ModuleType.IN_APP_FEEDBACK })
        assertEquals(emptyList<Any>(), ShadowLog.getLogsForTag(DebugLogger.TAG).mapNotNull { it.throwable as? ClassCastException })

        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        repeat(3) {
            sensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(30f, 0f, SensorManager.GRAVITY_EARTH)).build()
            )
            Thread.sleep(510)
        }
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(IZAFeedbackActivity::class.java.name, intent.component!!.className)

        val feedback = Robolectric.buildActivity(IZAFeedbackActivity::class.java, intent).setup().get()
        feedback.findViewById<EditText>(R.id.feedbackMessage).setText("The schedule map opens slowly")
        shadowOf(feedback).clickMenuItem(R.id.sendItem)
        StandIns.idleUntil { feedback.isFinishing }
        assertEquals(app.getString(R.string.zennonix_thank_you), ShadowToast.getTextOfLatestToast())

        // Stored in the SDK's feedback store, it is sent by SendFeedbackWorker: the stand-in writes it to the device log.
        StandIns.idleUntil { ShadowLog.getLogsForTag("Feedback").any { it.msg.contains("The schedule map opens slowly") } }
    }
}
