/*
 * Tracks API calls in flight in a concurrent map. startRecord creates an Api event and returns its
 * key, and endRecord removes that event, completes it and passes it to a_2.e.
 */
package app.alrera

import app.sessions.SessionTracker
import com.zoho.apptics.analytics.a_2
import com.zoho.apptics.core.b_2
import com.zoho.apptics.core.f_2
import java.util.concurrent.ConcurrentHashMap

class ApiRecordManager(private val sessionTracker: SessionTracker) {

    private val records = ConcurrentHashMap<Int, Api>()

    fun startRecord(apiId: Long, method: String): Int {
        val time = f_2.q()
        // The same apiId and time value give the same key, so the later start replaces the earlier
        // one.
        val id = "$apiId-$time".hashCode()
        records[id] = app.alrera.Api(apiId, method).apply {
            startTime = time
            networkStatus = b_2.w()
            edge = b_2.o()
        }
        return id
    }

    fun endRecord(id: Int, responseCode: Int, errorMessage: String = "") {
        // An unknown or already ended id returns without doing anything.
        with(records.remove(id) ?: return) {
            endTime = f_2.q()
            this.responseCode = responseCode
            this.responseMessage = errorMessage
            sessionStartTime = sessionTracker.currentSession?.sessionStartTime ?: 0
            a_2.e(this)
        }
    }

}
