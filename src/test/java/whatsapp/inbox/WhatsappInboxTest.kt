package whatsapp.inbox

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.workorder.SignedInApp
import com.zoho.im.sdk.ui.ZohoIMActivity
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.ChatStub
import whatsapp.FsmImSdkManager
import java.nio.file.Path

// The drawer's WhatsApp entry: the inbox lists the chat server's conversations, and a conversation
// opens in the chat SDK's conversation screen with its messages.
@RunWith(RobolectricTestRunner::class)
class WhatsappInboxTest {

    @Test
    fun theInboxListsTheConversationsAndOneOpensWithItsMessages() {
        SignedInApp().synced().use { signedIn ->
            val chat = ChatStub.start(0, signedIn.accounts, Path.of("stubs/data/chat.json"))
            signedIn.api.chat = chat
            System.setProperty("im.url", chat.baseUrl)
            FsmImSdkManager.instance.initIMSdk()
            val intent = Intent(RuntimeEnvironment.getApplication(), ScheduleActivity::class.java)
                .putExtra("Tab", "WhatsApp")
            val activity = Robolectric.buildActivity(ScheduleActivity::class.java, intent).setup().get()
            SignedInApp.awaitText(activity, "Maria Lopez")

            val list = activity.findViewById<RecyclerView>(R.id.whatsappInboxList)
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(ZohoIMActivity::class.java.name, opened.component!!.className)
            assertEquals(chat.sessions()[0].get("id").asString, opened.getStringExtra("sessionId"))

            val conversation = Robolectric.buildActivity(ZohoIMActivity::class.java, opened).setup().get()
            SignedInApp.awaitText(conversation, "Hi, is my appointment still on for tomorrow?")
            chat.stop()
        }
    }
}
