package whatsapp.inbox

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.StandIns
import stubs.ChatStub
import stubs.WmsStub
import java.nio.file.Path

// The inbox row of a conversation linked to no record: a finger on its link icon asks Contacts or Accounts,
// then the record, and the chat server maps the conversation to the record picked, whose name the
// row then shows.
@RunWith(RobolectricTestRunner::class)
class LinkCustomerTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theContactPickedFromAnUnlinkedRowIsLinkedToItsConversation() {
        StandIns().use { stand ->
            val chat = ChatStub.start(0, stand.accounts, Path.of("stubs/data/chat.json"))
            stand.api.chat = chat
            WmsStub.start().use { wms ->
                System.setProperty("im.url", chat.baseUrl)
                System.setProperty("wms.url", wms.url())
                System.setProperty("pubsub.url", wms.url().replaceFirst("ws", "http"))
                // The session is picked by its customer's name so that its id can match it again
                // later.
                val session = chat.sessions().first { it.getAsJsonObject("actor").get("name").asString == "Maria Lopez" }
                stand.signIn()
                stand.syncBehindTheLicence()
                val home = Robolectric.buildActivity(ScheduleActivity::class.java, stand.syncBehindTheLicence()).setup().get()
                StandIns.open(home, "WhatsApp")
                WhatsappInboxTest.until { SignedInApp.texts(home).contains("Maria Lopez") }

                // A finger on the row's link icon
                val icon = row(home, "Maria Lopez").findViewById<View>(R.id.no_contact_icon)
                SignedInApp.png(icon, "inbox")
                SignedInApp.tap(icon)
                // This is android.app.AlertDialog, so an appcompat dialog would never satisfy this
                // wait.
                WhatsappInboxTest.until { ShadowDialog.getLatestDialog() is AlertDialog }
                val modules = ShadowDialog.getLatestDialog() as AlertDialog
                WhatsappInboxTest.until { SignedInApp.texts(modules.window!!.decorView).contains("Contacts") }
                SignedInApp.png(modules.window!!.decorView, "inbox-link-choice")
                val list = modules.listView
                // A row matches only when its texts are exactly ["Contacts"]; first throws if no
                // laid-out row matches.
                SignedInApp.tap((0 until list.childCount).map(list::getChildAt).first { labels(it) == listOf("Contacts") })

                // The check is by identity, so the record list counts as open only once the latest
                // dialog is another instance.
                WhatsappInboxTest.until { ShadowDialog.getLatestDialog() !== modules }
                val records = ShadowDialog.getLatestDialog()
                WhatsappInboxTest.until { SignedInApp.texts(records.window!!.decorView).contains("Dana Scully") }
                val contacts = records.findViewById<RecyclerView>(R.id.fieldList)
                val dana = (0 until contacts.childCount).map { contacts.getChildAt(it) }.first { labels(it).contains("Dana Scully") }
                SignedInApp.png(dana, "inbox-link-records")
                SignedInApp.tap(dana)

                // Each check calls chat.sessions() again and finds the session by id.
                WhatsappInboxTest.until { chat.sessions().first { it.get("id") == session.get("id") }.has("mappedData") }
                assertEquals("Contacts", chat.sessions().first { it.get("id") == session.get("id") }.getAsJsonObject("mappedData").get("module").asString)
                WhatsappInboxTest.until { SignedInApp.texts(home).contains("Dana Scully") }
            }
            chat.stop()
        }
    }

    /** The texts of the view's text views, as they stand */
    private fun labels(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { labels(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Only the list's attached children are searched, so a row that is not laid out is not found
     * and first throws NoSuchElementException.
     */
    private fun row(home: ScheduleActivity, customer: String): View {
        val list = home.findViewById<RecyclerView>(R.id.whatsappInboxList)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { SignedInApp.texts(it).contains(customer) }
    }
}
