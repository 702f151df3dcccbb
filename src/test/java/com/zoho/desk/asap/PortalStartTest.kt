/*
 * Runs the portal SDK under Robolectric the way the app starts it and opens it from the settings
 * screen, with DeskPortal serving the portal's backend. The first test also opens SignedInApp
 * inside it, so the app is signed in, and the inner fixture closes before the outer one. It then
 * clicks each support tile in turn and reads back the Intent the activity tried to start, checking
 * its target class and extras. The second test initialises the SDK with an app the portal refuses
 * and checks that asking for the knowledge base starts nothing.
 */
package com.zoho.desk.asap

import android.app.Activity
import android.content.Intent
import app.storage3.SettingsFragment
import app.workorder.SignedInApp
import com.zoho.desk.asap.api.ZohoDeskPortalSDK
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil
import com.zoho.desk.asap.common.activities.ZDPBaseActivity
import com.zoho.desk.asap.kb.ZDPortalKB
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.DeskPortal
import start.StandIns.Companion.idleUntil

// The portal SDK as the app starts it (FSM.onCreate: initDesk) and opens it from the settings' support tiles.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeskPortal.ShadowSqlCipherFactory::class], instrumentedPackages = [DeskPortal.DATABASES, DeskPortal.SQLCIPHER])
class PortalStartTest {

    @Test
    fun theSettingsTilesFetchThePortalsConfigurationAndOpenItsKnowledgeBaseAndCommunity() {
        DeskPortal().use {
            SignedInApp().use {
                // The fixtures must have initialised the SDK already, because the tiles clicked
                // below open the portal without initialising it themselves.
                assertTrue(ZohoDeskAPIImpl.checkInit())
                val activity = Robolectric.buildActivity(ScheduleActivity::class.java).setup().get()
                val settings = SettingsFragment()
                activity.openPage(settings)
                // The fragment's binding exists only once its view is created, so clicking before
                // this wait would dereference null.
                idleUntil { settings.binding != null }

                settings.binding!!.helpGuide.performClick()
                // awaitStarted removes the Intent it returns from the shadow's queue, so each
                // click is followed by exactly one await and the intents of different tiles never
                // mix.
                val opened = awaitStarted(activity)
                assertEquals(ZDPBaseActivity::class.java.name, opened.component!!.className)
                // The "onLangChanged" extra tells the destinations apart: "Solutions" for the help
                // guide here and "Community" for the community tile below.
                assertEquals("Solutions", opened.getStringExtra("onLangChanged"))
                assertTrue(ZohoDeskPrefUtil.getInstance(activity).isKBAvailForAndroid)

                settings.binding!!.faq.performClick()
                assertEquals("fsm/faqs", awaitStarted(activity).getStringExtra("kbPermaLink"))
                settings.binding!!.community.performClick()
                assertEquals("Community", awaitStarted(activity).getStringExtra("onLangChanged"))
            }
        }
    }

    @Test
    fun aPortalThatRefusesTheAppsConfigurationOpensNothing() {
        DeskPortal().use {
            val app = RuntimeEnvironment.getApplication()
            // Uses org id 0 and an app name the served portal refuses, so the configuration fetch
            // fails.
            ZohoDeskPortalSDK.getInstance(app).initDesk(0L, "UNKNOWN_APP", ZohoDeskPortalSDK.DataCenter.IN)
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            ZDPortalKB.show(activity)
            // When nothing is expected there is no condition to wait on, so the looper is drained
            // 50 times with a 20 ms sleep between runs, about a second in all, before absence is
            // asserted.
            repeat(50) { idleUntil { true }; Thread.sleep(20) }
            assertFalse(ZohoDeskPrefUtil.getInstance(app).isInitFetchDone)
            assertNull(shadowOf(activity).nextStartedActivity)
        }
    }

    /**
     * Polls the activity's shadow until it reports a started Intent, then returns it. The poll
     * consumes that Intent.
     */
    private fun awaitStarted(activity: Activity): Intent {
        var next: Intent? = null
        idleUntil {
            next = shadowOf(activity).nextStartedActivity
            next != null
        }
        return next!!
    }
}
