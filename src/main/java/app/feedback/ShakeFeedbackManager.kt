/*
 * Starts and stops accelerometer delivery to the given shake detector. Registration happens only
 * while the shake-for-feedback flag is on, and the SensorManager is looked up once and reused by
 * later calls.
 */
package app.feedback

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import zennonix.debug.DebugLogger
import com.zoho.zennonix.feedback.ZennonixFeedback
import com.zoho.zennonix.feedback.ShakeDetector

class ShakeFeedbackManager(val context: Context, private val shakeDetector: ShakeDetector) {
    private var sensorManager: SensorManager? = null

    fun registerShakeListener() {
        val isEnabled = ZennonixFeedback.isShakeForFeedbackEnabled
        if (isEnabled) {
            if (sensorManager == null) {
                sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            }
            sensorManager!!.registerListener(
                shakeDetector,
                sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL
            )

            DebugLogger.log("ZennonixFeedback - Registered SensorManager.")
        }
    }

    fun unregisterShakeListener() {
        // If registration never ran, sensorManager is still null and no sensor call is made,
        // though the message below is still logged.
        sensorManager?.unregisterListener(shakeDetector)

        DebugLogger.log("ZennonixFeedback - Unregistered SensorManager.")
    }
}
