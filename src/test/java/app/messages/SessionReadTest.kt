package app.messages

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.TextView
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
import start.StandIns
import stubs.ChatStub
import stubs.WmsStub
import whatsapp.FsmImSdkManager
import java.nio.file.Path

// A customer's message in the open conversation: the conversation marks the session read on the
// chat server, whose session-read event refreshes the WhatsApp inbox's unread count.
@RunWith(RobolectricTestRunner::class)
class SessionReadTest {

    @Test
    fun aMessageInTheOpenConversationIsMarkedReadAndTheInboxDropsItsUnreadCount() {
        SignedInApp().synced().use { signedIn ->
            val chat = ChatStub.start(0, signedIn.accounts, Path.of("stubs/data/chat.json"))
            signedIn.api.chat = chat
            WmsStub.start().use { wms ->
                chat.events(wms)
                System.setProperty("im.url", chat.baseUrl)
                System.setProperty("wms.url", wms.url())
                Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
                FsmImSdkManager.instance.initIMSdk()
                val intent = Intent(RuntimeEnvironment.getApplication(), ScheduleActivity::class.java).putExtra("Tab", "WhatsApp")
                val inbox = Robolectric.buildActivity(ScheduleActivity::class.java, intent).setup().get()
                SignedInApp.awaitText(inbox, "Maria Lopez")
                val list = inbox.findViewById<RecyclerView>(R.id.whatsappInboxList)
                // The first row's unread badge as shown, or null when it is hidden.
                fun unread(): String? {
                    SignedInApp.texts(inbox)
                    val badge = list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.unread_count)
                    return if ((badge?.parent as? View)?.visibility == View.VISIBLE) badge?.text.toString() else null
                }
                assertEquals("1", unread())

                list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
                val conversation = Robolectric.buildActivity(ZohoIMActivity::class.java, shadowOf(inbox).nextStartedActivity).setup().get()
                SignedInApp.awaitText(conversation, "Hi, is my appointment still on for tomorrow?")
                val session = chat.sessions()[0]
                chat.receive(session.get("channelId").asString, session.getAsJsonObject("actor").get("phone").asString, "Maria Lopez", "Are you there?")
                SignedInApp.awaitText(conversation, "Are you there?")
                SignedInApp.await { chat.sessions()[0].get("unreadMessagesCount").asInt == 0 }
                // The inbox refreshes on the event after a short wait (its realtime refresh job).
                StandIns.idleUntil { unread() == null }
                SignedInApp.awaitText(inbox, "Maria Lopez")
            }
            chat.stop()
        }
    }
}
