package app.feedback

import android.app.ActivityManager
import android.content.Context
import android.os.BatteryManager
import android.os.SystemClock
import com.zoho.zennonix.core.getConnectionSubtype
import com.zoho.zennonix.core.getConnectionType
import com.zoho.zennonix.core.getDeviceOrientation
import devicesync.Orientation

/**
 * The device's state that a feedback is sent with, read when asked: orientation, network status,
 * battery level, the mobile network's subtype, total RAM and when this process's session started.
 */
class DeviceMetaInfo(private val context: Context) {

    fun getOrientation(): Orientation = context.getDeviceOrientation()

    /** -1 offline, else the connection type. */
    fun getNetworkStatus(): Int = context.getConnectionType()

    /** The battery level in percent. */
    fun getBattery(): Int =
        (context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager)
            .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)

    /** The mobile network's subtype code, as text. */
    fun getEdge(): String = context.getConnectionSubtype().toString()

    /** The total RAM in megabytes, as text. */
    fun getRam(): String {
        val memory = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memory)
        return (memory.totalMem / (1024 * 1024)).toString()
    }

    /** When the process started, in milliseconds since the epoch. */
    fun getSessionStartTime(): Long =
        System.currentTimeMillis() - (SystemClock.elapsedRealtime() - android.os.Process.getStartElapsedRealtime())
}
