/*
 * Reaches CacheSettingsFragment from Settings through the data storage card and tests both storage
 * actions against files in FileUtils.attachmentsDir. The first test picks the two-day period in
 * the bottom sheet. It expects the file to be deleted, one unique periodic FileCleanupWorker every
 * two days, "TWO_DAYS" stored in Pref and the period's label shown. The second test writes a
 * 40,000-byte file and clears the cache. It expects the folder to be empty and the total shown as
 * 0.00 KB.
 */
package app.storage3

import androidx.startup.InitializationProvider
import androidx.work.WorkManager
import app.notes.FileUtils
import app.notes.Pref
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.backgroundServices.sync.FileCleanupWorker
import app.workorder.SignedInApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.StandIns
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Settings > Data storage behind the licence check: the clean-up period picked in its sheet
 * schedules the worker that empties the media folders; Clear cache empties them at once.
 */
@RunWith(RobolectricTestRunner::class)
class CacheSettingsFragmentTest {

    @Test
    fun aPeriodPickedInDataStorageRunsTheFileCleanupWorkerAtThatPeriod() {
        // The host runs the manifest's androidx.startup provider, which starts WorkManager.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        StandIns().use { stand ->
            val home = stand.home()
            val settings = StandIns.open(home, home.getString(R.string.common_text_settings)) as SettingsFragment
            settings.binding.dataStorageCard.performClick()
            StandIns.idleUntil { home.supportFragmentManager.findFragmentById(R.id.fragment_container) is CacheSettingsFragment }
            val storage = home.supportFragmentManager.findFragmentById(R.id.fragment_container) as CacheSettingsFragment
            // Writes the file before the period is picked, so its deletion shows that the
            // scheduled worker actually ran.
            val attachment = File(FileUtils.attachmentsDir, "photo.jpg").apply { parentFile!!.mkdirs(); writeText("x") }

            storage.binding.storeMediaValue.performClick()
            // The sheet counts as shown once it leaves STATE_HIDDEN; the periods are checked only
            // after that.
            StandIns.idleUntil { storage.bottomSheet.state != BottomSheetBehavior.STATE_HIDDEN }
            // The sheet shows each period over the page
            val periods = listOf(R.string.settings_storage_text_two_days, R.string.settings_storage_text_one_week,
                R.string.settings_storage_text_one_month, R.string.settings_storage_text_forever).map { home.getString(it) }
            assertTrue(periods.toString(), periods.all { SignedInApp.onScreen(home, it) })
            storage.binding.storageBottomSheet.daysBtn.performClick()

            StandIns.idleUntil { !attachment.exists() }
            // single() requires exactly one work entry under the unique name.
            val info = WorkManager.getInstance(home).getWorkInfosForUniqueWork(FileCleanupWorker.WORK_NAME).get().single()
            // Two days is 2 × 86,400,000 = 172,800,000 ms.
            assertEquals(TimeUnit.DAYS.toMillis(2), info.periodicityInfo!!.repeatIntervalMillis)
            assertEquals("TWO_DAYS", Pref.getString("FILES_CLEAN_UP_PERIOD", ""))
            assertEquals(home.getString(R.string.settings_storage_text_two_days), storage.binding.storeMediaValue.text.toString())
        }
    }

    @Test
    fun clearCacheEmptiesTheMediaFoldersAndShowsTheNewTotal() {
        StandIns().use { stand ->
            val home = stand.home()
            File(FileUtils.attachmentsDir, "report.pdf").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(40_000)) }
            val settings = StandIns.open(home, home.getString(R.string.common_text_settings)) as SettingsFragment
            settings.binding.dataStorageCard.performClick()
            StandIns.idleUntil { home.supportFragmentManager.findFragmentById(R.id.fragment_container) is CacheSettingsFragment }
            val storage = home.supportFragmentManager.findFragmentById(R.id.fragment_container) as CacheSettingsFragment
            // 40,000 bytes divided by 1024 gives 39.0625, shown to two places as "39.06 KB".
            StandIns.idleUntil { SignedInApp.texts(home).contains("Media files: 39.06 KB") }

            storage.binding.clearCache.performClick()
            StandIns.idleUntil { true }
            // list() returns an empty array for an existing empty folder, so this requires the
            // folder to remain while its files are gone.
            assertTrue(File(FileUtils.attachmentsDir).list()!!.isEmpty())
            val shown = SignedInApp.texts(home)
            assertTrue(shown.toString(), shown.contains("Media files: 0.00 KB"))
        }
    }
}
