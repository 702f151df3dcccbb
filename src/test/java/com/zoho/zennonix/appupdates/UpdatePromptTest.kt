package com.zoho.zennonix.appupdates

import androidx.fragment.app.DialogFragment
import app.workorder.SignedInApp
import com.zoho.platform.fsm.syncPage.SyncPageActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.StandIns
import stubs.AnalyticsStub
import java.nio.file.Path

/**
 * The in-app update prompt: at its launch the app fetches the update settings from the analytics
 * SDK's settings server, and the sync page shows the prompt when they name a newer release. A class
 * of its own: the analytics SDK's state is the process's, and this needs the app's first launch.
 */
@RunWith(RobolectricTestRunner::class)
class UpdatePromptTest {

    @Test
    fun theSyncPageShowsTheUpdatePromptWhenTheSettingsServerHasANewerRelease() {
        val server = AnalyticsStub.start(0, Path.of("stubs/data/analytics.json"))
        System.setProperty("analytics.url", server.baseUrl)
        try {
            StandIns().use { stand ->
                StandIns.pauseFrames()
                stand.signIn()
                val page = Robolectric.buildActivity(SyncPageActivity::class.java).setup().get()
                StandIns.idleUntil { page.supportFragmentManager.findFragmentByTag("appupdatealert") != null }
                val prompt = page.supportFragmentManager.findFragmentByTag("appupdatealert") as DialogFragment
                assertTrue(SignedInApp.texts(prompt.dialog!!.window!!.decorView).contains("A new version is available"))
            }
        } finally {
            System.clearProperty("analytics.url")
            server.stop()
        }
    }
}
