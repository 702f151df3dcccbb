/*
 * Drives the app's broadcast handling through Robolectric. Each test sends a broadcast or a
 * pending intent, then idles the main looper so that the queued receiver runs before the
 * assertions. The connectivity test empties the active network's capabilities and expects the
 * shared view model's online flag to follow. The logout test needs a signed-in session and an open
 * activity to hold the dialog. The file test expects the toast for a file that no app opens.
 */
package com.zoho.platform.fsm.broadcastReceivers

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import app.notes.IntentUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.settings.DeveloperOptionsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import start.StandIns

/** The broadcasts the app registers for: network changes, a forced logout, and a file no app opens. */
@RunWith(RobolectricTestRunner::class)
class ReceiversTest {

    /**
     * JUnit builds a new instance for each test, so this is the application of the test being run.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aLostConnectionReachesTheSharedOnlineState() {
        StandIns.online(app)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Receivers run on the main looper, so idling it delivers the broadcast before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, FSM.globalViewModel.online.value)

        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // The same active network with capabilities that hold nothing, which the receiver must
        // then report as offline.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, FSM.globalViewModel.online.value)
    }

    @Test
    fun aForcedLogoutFromTheServerShowsTheSessionExpiredDialogOnTheOpenScreen() {
        StandIns().use {
            it.signIn()
            // An open, resumed activity that the session-expired dialog can show on.
            Robolectric.buildActivity(DeveloperOptionsFragment::class.java).setup()
            // As a use case broadcasts an account error that the server answered.
            app.sendBroadcast(Intent("Action").putExtra("Action", "Force_Logout").putExtra("Msg", "INVALID_TOKEN"))
            shadowOf(Looper.getMainLooper()).idle()

            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            assertEquals(app.getString(R.string.sync_info_message_user_session_expired),
                dialog.findViewById<TextView>(R.id.desc_msg).text.toString())
        }
    }

    @Test
    fun aDownloadedFileThatNoAppOpensSaysSo() {
        // Sending the pending intent runs the app's own handling for opening this file, which ends
        // in a toast.
        IntentUtils.getFilePendingIntent(Uri.parse("file:///sdcard/report.xyz")).send()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.note_info_no_supported_applications_found_to_open), ShadowToast.getTextOfLatestToast())
    }
}
