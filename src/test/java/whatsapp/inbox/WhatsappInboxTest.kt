package whatsapp.inbox

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.messages.MessageFragment
import app.messages.MessageViewModel
import app.workorder.SignedInApp
import com.google.gson.JsonObject
import com.zoho.im.sdk.ui.ZohoIMActivity
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StandIns
import stubs.ChatStub
import stubs.WmsStub
import java.nio.file.Path
import java.time.Duration

// The drawer's WhatsApp inbox on a later start of the app (the sync page starts the chat SDK with
// the user that the first sync stored): it lists the customers who wrote in, and a row opens the
// conversation, where a customer's message arrives through the realtime subscription and marks
// the session read, so the inbox drops that row's unread count.
@RunWith(RobolectricTestRunner::class)
class WhatsappInboxTest {

    @Test
    fun aCustomersMessageArrivesInTheOpenConversationAndTheInboxDropsItsUnreadCount() = inConversation { chat, session, screen, home ->
        chat.receive(session.get("channelId").asString, session.getAsJsonObject("actor").get("phone").asString, "Maria Lopez", "Are you there?")
        shows(screen, "Are you there?")
        until { chat.sessions().first { it.get("id") == session.get("id") }.get("unreadMessagesCount").asInt == 0 }
        // The inbox refreshes on the session-read event after a short wait (its realtime refresh job).
        // (Its rows are looked for again while it lays its list out anew.)
        until { listed(home, "Maria Lopez") && unread(home, "Maria Lopez") == null && listed(home, "Tom Baker") }
        assertEquals("1", unread(home, "Tom Baker"))
        // Each row's preview: the customer's latest message
        until { SignedInApp.texts(row(home, "Maria Lopez")).contains("Are you there?") }
    }

    // Opened while the realtime socket waits for its connect packet: no subscription goes out before the packet names the connection, and the one after it stays
    @Test
    fun aConversationOpenedBeforeTheRealtimeConnectionIsNamedIsSubscribedOnceItIs() = inConversation(connectHeld = true) { _, _, _, _ -> }

    @Test
    fun aNewConversationShowsPickUpAndOncePickedUpTheUserAnswers() = inConversation("Tom Baker", "Can you come an hour earlier?") { chat, session, screen, _ ->
        // Unassigned, and the user's profile may assign: the composer's place shows Pick up
        shows(screen, screen.getString(R.string.pickUp))
        val composer = screen.findViewById<ViewGroup>(R.id.bottomContainer).getChildAt(0)
        val pickUp = composer.findViewById<TextView>(R.id.session_error_retry)
        assertTrue(pickUp.isShown)
        pickUp.performClick()
        until { chat.sessions().first { it.get("id") == session.get("id") }.get("replyStatus").asString == "ACCEPTED" }
        val input = composer.findViewById<EditText>(R.id.textInputLayout)
        until { input.isShown }
        input.setText("Yes, at nine")
        composer.findViewById<View>(R.id.sendButton).performClick()
        until { chat.messages(session.get("id").asString).any { it.get("displayMessage").asString == "Yes, at nine" && it.get("direction").asString == "out" } }
        shows(screen, "Yes, at nine")
    }

    companion object {
        /** The unread badge of the inbox row of the customer as shown, or null when it is hidden. */
        private fun unread(home: ScheduleActivity, customer: String): String? {
            val badge = row(home, customer).findViewById<TextView>(R.id.unread_count)
            return if ((badge.parent as View).visibility == View.VISIBLE) badge.text.toString() else null
        }

        private fun listed(home: ScheduleActivity, customer: String) = rows(home).any { SignedInApp.texts(it).contains(customer) }

        private fun rows(home: ScheduleActivity): List<View> {
            // The inbox is behind the conversation, whose window alone is drawn: its window is laid out as on going back to it
            SignedInApp.texts(home)
            val list = home.findViewById<RecyclerView>(R.id.whatsappInboxList)
            return (0 until list.childCount).map { list.getChildAt(it) }
        }

        private fun row(home: ScheduleActivity, customer: String): View = rows(home).first { SignedInApp.texts(it).contains(customer) }

        /**
         * Lets the main looper run with its clock moving a frame (16 ms) at a time, as a device's
         * does (the sync page paused the frames), until done gives true, for up to 120 s.
         */
        fun until(done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 120_000
            while (!done()) {
                check(System.currentTimeMillis() < deadline) { "timed out" }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
                Thread.sleep(10)
            }
        }

        /** The open conversation's composer once its input row shows (the session loaded as the user's), when a user can type */
        fun composer(screen: Activity): View {
            val composer = screen.findViewById<ViewGroup>(R.id.bottomContainer).getChildAt(0)
            until { composer.findViewById<View>(R.id.textInputLayout).isShown }
            return composer
        }

        /** Waits until the activity's window shows the text; fails with what it shows instead */
        fun shows(activity: Activity, text: String) {
            try {
                until { SignedInApp.texts(activity).any { it.contains(text) } }
            } catch (e: IllegalStateException) {
                throw AssertionError("\"$text\" not in ${SignedInApp.texts(activity)}")
            }
        }

        /**
         * A later start of the app on the stand-ins (the chat server with its realtime server, where a
         * second customer has written in): signed in and synced before, the sync page starts again,
         * home opens, the drawer's WhatsApp lists both customers and the customer's row (Maria Lopez's,
         * whose conversation is the user's, or Tom Baker's new one) opens the conversation in the chat
         * SDK's screen, which shows the customer's message; the job gets it once the realtime socket has
         * subscribed (events pushed before are lost) and the conversation's opening page is shown, with the session and home.
         */
        fun inConversation(customer: String = "Maria Lopez", message: String = "Hi, is my appointment still on for tomorrow?", connectHeld: Boolean = false,
                           job: (ChatStub, JsonObject, ZohoIMActivity, ScheduleActivity) -> Unit) {
            StandIns().use { stand ->
                val chat = ChatStub.start(0, stand.accounts, Path.of("stubs/data/chat.json"))
                stand.api.chat = chat
                WmsStub.start().use { wms ->
                    chat.events(wms)
                    if (connectHeld) wms.holdConnect()
                    System.setProperty("im.url", chat.baseUrl)
                    System.setProperty("wms.url", wms.url())
                    System.setProperty("pubsub.url", wms.url().replaceFirst("ws", "http"))
                    chat.receive(chat.sessions()[0].get("channelId").asString, "+15550456", "Tom Baker", "Can you come an hour earlier?")
                    val session = chat.sessions().first { it.getAsJsonObject("actor").get("name").asString == customer }
                    stand.signIn()
                    stand.syncBehindTheLicence()
                    val home = Robolectric.buildActivity(ScheduleActivity::class.java, stand.syncBehindTheLicence()).setup().get()
                    StandIns.open(home, "WhatsApp")
                    until { SignedInApp.texts(home).containsAll(listOf("Maria Lopez", "Tom Baker")) }

                    row(home, customer).performClick()
                    val screen = Robolectric.buildActivity(ZohoIMActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
                    shows(screen, message)
                    if (connectHeld) {
                        // The conversation has its organization (and so tries its subscription) before the socket's connect packet names the connection
                        until { chat.requests().count { it.startsWith("GET /api/v1/organizations ") } == 2 }
                        val settled = System.currentTimeMillis() + 1000
                        until { System.currentTimeMillis() > settled }
                        wms.releaseConnect()
                    }
                    // A socket that never subscribes names the subscription requests the realtime stand-in answered
                    StandIns.idleUntil({ wms.subscriptionRequests() }) { wms.subscriptions().isNotEmpty() }
                    check(wms.subscriptionRequests().none { it.endsWith("invalid_request") }) { "refused: ${wms.subscriptionRequests()}" }
                    // and once the conversation's own opening page (its view model's first remote page) is in the list:
                    // a page answered before a pushed message and handed on after it puts the list back without it
                    val model = screen.supportFragmentManager.fragments.filterIsInstance<MessageFragment>().single().messageViewModel
                    val firstPage = MessageViewModel::class.java.getDeclaredField("typing").apply { isAccessible = true }
                    // A page that never comes names the error the view model got, if any, and the requests the chat stand-in answered
                    StandIns.idleUntil({ listOf(model.errorData.value?.let { "${it.source} ${it.type}: ${it.message}" }, chat.requests()) }) { firstPage.getBoolean(model) }
                    shadowOf(Looper.getMainLooper()).idle()
                    job(chat, session, screen, home)
                }
                chat.stop()
            }
        }
    }
}
