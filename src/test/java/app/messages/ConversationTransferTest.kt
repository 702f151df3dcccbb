/*
 * Waits until the conversation header shows the customer's name, then taps the assignee avatar. It
 * finds the bottom sheet by fragment tag "bottom" and clicks the agent row whose texts include the
 * wanted name. It then polls the chat stub until the session with the same id carries the expected
 * agentId.
 */
package app.messages

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.workorder.SignedInApp
import com.zoho.im.sdk.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import whatsapp.inbox.WhatsappInboxTest

// The conversation's own transfer: the assignee's avatar in its header opens the transfer sheet,
// and the agent picked there takes the session on the chat server.
@RunWith(RobolectricTestRunner::class)
class ConversationTransferTest {

    @Test
    fun theAgentPickedFromTheConversationHeaderTakesTheSession() = WhatsappInboxTest.inConversation { chat, session, screen, _ ->
        WhatsappInboxTest.until { screen.findViewById<TextView>(R.id.messageTitle)?.text.toString() == "Maria Lopez" }
        screen.findViewById<View>(R.id.assigneeImage).performClick()
        WhatsappInboxTest.until { screen.supportFragmentManager.findFragmentByTag("bottom") != null }
        // requireDialog throws if the fragment has no dialog. The sheet's views are searched from
        // the dialog window's decor view.
        val sheet = (screen.supportFragmentManager.findFragmentByTag("bottom") as DialogFragment).requireDialog().window!!.decorView
        WhatsappInboxTest.until { SignedInApp.texts(sheet).contains("Ben Ortiz") }
        // Only rows the RecyclerView has attached are searched, and first throws if none shows the
        // name.
        val agents = sheet.findViewById<RecyclerView>(R.id.agentListRecyclerView)
        (0 until agents.childCount).map { agents.getChildAt(it) }
            .first { row -> SignedInApp.texts(row).contains("Ben Ortiz") }.performClick()
        // The session is matched by its JSON id. The wait ends when its agentId equals the
        // expected string.
        WhatsappInboxTest.until { chat.sessions().first { it.get("id") == session.get("id") }.get("agentId").asString == "70000002" }
    }
}
