package com.zoho.platform.fsm.backgroundServices.sync

import androidx.startup.InitializationProvider
import androidx.work.WorkManager
import android.os.Looper
import app.notes.FileUtils
import com.zoho.platform.fsm.application.FSM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.TimeUnit

/** The cache settings' clean-up period schedules the worker through the WorkManager the manifest starts. */
@RunWith(RobolectricTestRunner::class)
class FileCleanupWorkerTest {

    @Test
    fun aChosenCleanupPeriodRunsTheWorkerWhichEmptiesTheAttachmentFolders() {
        // The host runs the manifest's androidx.startup provider, which starts WorkManager.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        val attachment = File(FileUtils.attachmentsDir, "photo.jpg").apply { parentFile!!.mkdirs(); writeText("x") }

        FSM.setFileCleanupPeriod(TimeUnit.DAYS.toMillis(2))

        val work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        repeat(500) { if (attachment.exists()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertFalse(attachment.exists())
        val info = work.getWorkInfosForUniqueWork(FileCleanupWorker.WORK_NAME).get().single()
        assertEquals(TimeUnit.DAYS.toMillis(2), info.periodicityInfo!!.repeatIntervalMillis)
    }
}
