package app.storage3

import android.content.Intent
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StandIns

/**
 * Settings behind the licence check, from home's drawer: the organisation's name and ID, each help tile, the logout and the
 * developer switch show their word; the webinar and demo tiles open their pages, and the
 * developer switch shows the developer options row.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {

    @Test
    fun eachTileShowsItsWordAndTheWebinarDemoAndDeveloperTilesWork() {
        StandIns().use { stand ->
            val home = stand.home()
            val settings = StandIns.open(home, home.getString(R.string.common_text_settings)) as SettingsFragment
            // The organisation's name and ID
            StandIns.idleUntil { settings.binding.orgName.text.toString() == "Demo Field Services" }
            assertEquals("60001", settings.binding.orgId.text.toString())
            assertEquals(home.getString(R.string.common_text_settings), home.supportActionBar!!.title)
            val words = listOf(R.string.settings_text_faq, R.string.settings_text_help_guide, R.string.DeskPortal_Dashboard_community_title,
                R.string.settings_text_live_webinar, R.string.settings_text_request_demo, R.string.settings_text_write_to_us,
                R.string.button_log_out, R.string.settings_dev_text_developer_mode).map { home.getString(it) }
            assertTrue(SignedInApp.texts(home).containsAll(words))
            assertTrue(settings.binding.logout.drawable != null && settings.binding.faq.compoundDrawablesRelative[1] != null)

            settings.binding.liveWebinar.performClick()
            assertEquals(Intent.ACTION_VIEW, shadowOf(home).nextStartedActivity.action)
            settings.binding.requestDemo.performClick()
            assertTrue(shadowOf(home).nextStartedActivity.dataString!!.endsWith("request-demo.html"))

            val options = home.getString(R.string.settings_dev_text_developer_options)
            assertFalse(SignedInApp.texts(home).contains(options))
            settings.binding.enableDev.performClick()
            assertTrue(SignedInApp.texts(home).contains(options))
        }
    }

    @Test
    fun theExpiredTrialShowsItsLineEditionAndLimitsWhileTheSyncPageStillRefuses() {
        StandIns().use { stand ->
            // home() passes the sync page only at its licence refusal
            val home = stand.home()
            val settings = StandIns.open(home, home.getString(R.string.common_text_settings)) as SettingsFragment
            // The limits follow the trial's line: shown, nothing was missing from the licence's answer
            StandIns.idleUntil { settings.binding.saLay.isShown && settings.binding.invoiceLay.isShown }
            assertEquals("Your trial ends Today", settings.binding.trialMsg.text.toString())
            assertTrue(settings.binding.trialMsg.isShown && SignedInApp.onScreen(home, "Professional Trial"))
        }
    }
}
