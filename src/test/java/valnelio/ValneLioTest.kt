package valnelio

import android.app.Activity
import android.view.View
import app.core2.ZohoIMSDK
import app.workorder.SignedInApp
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.ZohoIMActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ChatStub
import whatsapp.FsmImSdkManager
import java.nio.file.Path

// The assign sheet of a chat session: tapping the session's assignee on the IM screen's sessions
// list opens it on its agents page.
@RunWith(RobolectricTestRunner::class)
class ValneLioTest {

    @Test
    fun tappingASessionsAssigneeOpensTheAssignSheet() {
        SignedInApp().use { signedIn ->
            val chat = ChatStub.start(0, signedIn.accounts, Path.of("stubs/data/chat.json"))
            System.setProperty("im.url", chat.baseUrl)
            FsmImSdkManager.instance.initIMSdk()
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            ZohoIMSDK.getInstance().openIM(host)
            val screen = Robolectric.buildActivity(ZohoIMActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            SignedInApp.awaitText(screen, "Maria Lopez")

            screen.findViewById<View>(R.id.assigneeImage).performClick()
            SignedInApp.await { (screen.supportFragmentManager.findFragmentByTag("bottom") as? BottomSheetDialogFragment)?.dialog?.isShowing == true }
            val sheet = screen.supportFragmentManager.findFragmentByTag("bottom") as BottomSheetDialogFragment
            val texts = SignedInApp.texts(sheet.dialog!!.window!!.decorView)
            assertTrue(texts.toString(), texts.contains("Assign to"))
            val tabs = sheet.requireView().findViewById<TabLayout>(R.id.agentAndBotTab)
            // The bots page comes only with a bot configuration of the SDK's client, which the app's set-up gives none
            assertEquals(listOf("Agents"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
            chat.stop()
        }
    }
}
