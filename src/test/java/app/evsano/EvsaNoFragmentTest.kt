package app.evsano

import android.view.View
import app.storage3.SettingsFragment
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StandIns

/** Settings' offline log from home, with nothing waiting to be synced: its empty page. */
@RunWith(RobolectricTestRunner::class)
class EvsaNoFragmentTest {

    @Test
    fun theOfflineLogWithNothingPendingShowsItsEmptyPage() {
        StandIns().use { stand ->
            val home = stand.home()
            val settings = StandIns.open(home, home.getString(R.string.common_text_settings)) as SettingsFragment
            settings.binding.evsaNoLayout.performClick()
            var log: EvsaNoFragment? = null
            // The queue is read off the main thread; the page then hides its list and loading indicator
            StandIns.idleUntil { log = home.supportFragmentManager.findFragmentById(R.id.fragment_container) as? EvsaNoFragment; log?.binding?.noLog?.isShown == true && log?.binding?.loading?.visibility == View.GONE }
            assertTrue(log!!.binding.noLog.isShown && !log!!.binding.logList.isShown)
            assertTrue(SignedInApp.texts(log!!.requireView()).contains("No records"))
            assertEquals(home.getString(R.string.settings_offline_text_log), home.supportActionBar!!.title)
        }
    }
}
