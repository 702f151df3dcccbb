package valnelio

import android.app.Activity
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import app.core2.ZohoIMSDK
import app.workorder.SignedInApp
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.ZohoIMActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StandIns
import stubs.ChatStub
import whatsapp.FsmImSdkManager
import java.nio.file.Path

// The IM screen's session list: a session's assignee avatar opens the transfer (assign) sheet on
// its agents page, whose list comes from the app's users, and the agent picked there takes the
// session.
@RunWith(RobolectricTestRunner::class)
class ValneLioTest {

    @Test
    fun theAgentPickedInTheTransferSheetTakesTheSession() {
        SignedInApp().synced().use { signedIn ->
            val chat = ChatStub.start(0, signedIn.accounts, Path.of("stubs/data/chat.json"))
            System.setProperty("im.url", chat.baseUrl)
            FsmImSdkManager.instance.initIMSdk()
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            ZohoIMSDK.getInstance().openIM(host)
            val screen = Robolectric.buildActivity(ZohoIMActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            SignedInApp.awaitText(screen, "Maria Lopez")

            val sessions = screen.findViewById<RecyclerView>(R.id.sessionsRecyclerView)
            sessions.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.assigneeImage).performClick()
            SignedInApp.await { screen.supportFragmentManager.findFragmentByTag("bottom") != null }
            val sheet = (screen.supportFragmentManager.findFragmentByTag("bottom") as DialogFragment).requireDialog().window!!.decorView
            SignedInApp.await { SignedInApp.texts(sheet).contains("Ben Ortiz") }
            // The bots page comes only with a bot configuration of the SDK's client, which the app's set-up gives none
            val tabs = sheet.findViewById<TabLayout>(R.id.agentAndBotTab)
            assertEquals(listOf("Agents"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
            val agents = sheet.findViewById<RecyclerView>(R.id.agentListRecyclerView)
            (0 until agents.childCount).map { agents.getChildAt(it) }
                .first { row -> SignedInApp.texts(row).contains("Ben Ortiz") }.performClick()
            // The row hands its pick on after a short delay.
            StandIns.idleUntil { chat.sessions()[0].get("agentId").asString == "70000002" }
            chat.stop()
        }
    }
}
