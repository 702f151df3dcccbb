/*
 * Writes one appointment through the Room DAO, then queries by scheduled date. It expects the row
 * back for the day of its scheduled start and nothing for the following day, so the lookup matches
 * on the date part of the stored date-time.
 */
package com.zoho.platform.fsm.data.source

import com.zoho.platform.fsm.data.model.offline.source.main.RalriLor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

/** The app's Room database as it opens it. */
@RunWith(RobolectricTestRunner::class)
class CachePersistenceTest {

    @Test
    fun anAppointmentStoredIsReadBackOnItsDay() {
        val dao = CachePersistence.getInstance(RuntimeEnvironment.getApplication()).ralriLorDao
        val appointment = RalriLor()
        appointment.id = "4000000001301"
        appointment.name = "AP-1"
        appointment.scheduledStartDateTime = "2025-06-09T09:00:00+05:30"
        appointment.updatedDateTime = "2025-06-08T10:00:00+05:30"
        // Room refuses queries on the main thread, as the app's callers know.
        val (onTheDay, dayAfter) = Executors.newSingleThreadExecutor().submit<Pair<List<RalriLor>, List<RalriLor>>> {
            dao.insert(appointment)
            // The insert and both queries run in order on one worker thread, so the reads see the
            // write. get() blocks until they finish and rethrows any failure.
            dao.getByScheduledDate("2025-06-09") to dao.getByScheduledDate("2025-06-10")
        }.get()
        assertEquals(listOf("AP-1"), onTheDay.map { it.name })
        assertEquals(0, dayAfter.size)
    }
}
