/*
 * Saves a job sheet in offline mode and checks that it is the only entry in the pending sync
 * queue. It then starts OfflineSyncService from the intent the helper issued, waits for the queue
 * to empty and reads the server's job sheets for the saved name.
 */
package com.zoho.platform.fsm.offline.sync

import app.datastore.LocalDataSourceImpl
import app.notes.Pref
import app.offline.sync.OfflineModeHelper
import com.zoho.platform.fsm.data.model.offline.source.sub.ParentId
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StandIns
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/** Offline replay: what was saved offline reaches the server when the offline sync service runs. */
@RunWith(RobolectricTestRunner::class)
class OfflineSyncServiceTest {

    @Test
    fun aJobSheetSavedOfflineIsCreatedOnTheServerAndLeavesTheQueue() {
        StandIns().use { stand ->
            val token = stand.signIn()
            Pref.setOfflineMode(true)
            val parent = ParentId("5001", "SA-1", "Service_Appointments")
            // The sheet is stored under appointment 5001 (SA-1), so it replays as that
            // appointment's child.
            io { LocalDataSourceImpl.insertOfflineGarteLor(JSONObject().put("Name", "Boiler checklist"), parent, null, null, null, false) }
            // Exactly one queued entry here means the empty queue later shows that this entry was
            // sent.
            assertEquals(1, io { LocalDataSourceImpl.getPendingSyncQueue() }.size)

            OfflineModeHelper.startOfflineSyncServiceIfNeeded()
            // The helper's startService is only recorded by the shadow, so the service is built
            // and started by hand from that intent.
            val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
            Robolectric.buildService(OfflineSyncService::class.java, started).create().startCommand(0, 1)

            StandIns.idleUntil { io { LocalDataSourceImpl.getPendingSyncQueue() }.isEmpty() }
            val sheets = (URL(stand.api.baseUrl + "/fsm/v1/Job_Sheets").openConnection() as HttpURLConnection)
                .apply { setRequestProperty("Authorization", "Bearer $token") }.inputStream.reader().readText()
            // The response body is the failure message, which shows what the server holds if the
            // name is missing.
            assertTrue(sheets, sheets.contains("\"Boiler checklist\""))
        }
    }

    /** The database's work, off the main thread as the app does it. */
    private fun <T> io(work: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable(work)).get()
}
