package whatsapp.inbox

import android.widget.EditText
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.StandIns
import stubs.ChatStub
import stubs.WmsStub
import java.nio.file.Path

// The inbox's search field: a customer's name leaves only that customer's conversations in the
// list, and clearing the field lists them all again.
@RunWith(RobolectricTestRunner::class)
class InboxSearchTest {

    @Test
    fun aCustomersNameLeavesTheirConversationAndClearingListsAllAgain() {
        StandIns().use { stand ->
            val chat = ChatStub.start(0, stand.accounts, Path.of("stubs/data/chat.json"))
            stand.api.chat = chat
            WmsStub.start().use { wms ->
                System.setProperty("im.url", chat.baseUrl)
                System.setProperty("wms.url", wms.url())
                System.setProperty("pubsub.url", wms.url().replaceFirst("ws", "http"))
                // This gives the inbox a second customer, Tom Baker, beside Maria Lopez, for the
                // search to hide.
                chat.receive(chat.sessions()[0].get("channelId").asString, "+15550456", "Tom Baker", "Can you come an hour earlier?")
                stand.signIn()
                stand.syncBehindTheLicence()
                val home = Robolectric.buildActivity(ScheduleActivity::class.java, stand.syncBehindTheLicence()).setup().get()
                StandIns.open(home, "WhatsApp")
                WhatsappInboxTest.until { SignedInApp.texts(home).containsAll(listOf("Maria Lopez", "Tom Baker")) }

                val search = home.findViewById<EditText>(R.id.whatsappInboxSearch)
                search.setText("Maria")
                // Both halves are needed, since Maria Lopez is already listed before the filter
                // runs.
                WhatsappInboxTest.until { SignedInApp.texts(home).let { "Maria Lopez" in it && "Tom Baker" !in it } }
                search.setText("")
                WhatsappInboxTest.until { SignedInApp.texts(home).containsAll(listOf("Maria Lopez", "Tom Baker")) }
            }
            chat.stop()
        }
    }
}
