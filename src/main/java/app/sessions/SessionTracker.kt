/*
 * Tracks at most one open session. startSession builds a SessionInfo from b_2.h_4 values, or
 * builds none when the start time reads 0. saveSession fills in the end details, passes the
 * session to a_2.a.e, stores its start time under "lastOpened" and clears it. If no session is
 * open, saveSession only clears.
 */
package app.sessions

import android.content.SharedPreferences
import com.zoho.apptics.analytics.a_2
import com.zoho.apptics.core.b_2
import com.zoho.apptics.core.f_2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class SessionTracker(
    private val preferences: SharedPreferences
) {
    var currentSession: SessionInfo? = null
        private set
    fun saveSession() {
        currentSession?.apply {
            endTime = f_2.q()
            // This must run before "lastOpened" is overwritten below, or the day check would
            // compare the session against its own start time.
            isFirstSession = isNewDay()
            batteryOut = b_2.h_4.h()
            a_2.a.e(this@apply)
            preferences.edit().putLong("lastOpened", sessionStartTime).apply()
        }
        currentSession = null
    }

    private fun isNewDay(): Boolean {
        val lastOpened = preferences.getLong("lastOpened", 0L)
        // With no stored time, the session counts as the first of a new day.
        if(lastOpened == 0L) return true
        val formatter = SimpleDateFormat("yyyyMMdd", Locale.US)
        // Without a known timezone the session is not counted as the first of the day
        b_2.h_4.G()?.let { formatter.timeZone = TimeZone.getTimeZone(it) } ?: return false
        // Compares the calendar day of the stored start with the day now, in the same timezone;
        // differing "yyyyMMdd" strings mean a new day.
        return formatter.format(Date(lastOpened)) != formatter.format(Date())
    }

    fun startSession() {
        // A zero start time leaves currentSession unchanged, so no new session is created.
        if (b_2.h_4.B() == 0L) return
        currentSession = SessionInfo(
            startTime = b_2.h_4.B(),
            batteryIn = b_2.h_4.h()
        ).apply {
            ram = b_2.h_4.H()
            serviceProvider = b_2.h_4.A()
            orientation = b_2.h_4.x().g()
            edge = b_2.h_4.o()
            networkStatus = b_2.h_4.w()
            rom = b_2.h_4.z()
        }
    }
}
