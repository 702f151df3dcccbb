/*
 * Each test runs inside WhatsappInboxTest.inConversation, which passes in the chat stub, the
 * session JSON and the open conversation screen. The companion helpers are shared: send types a
 * text and returns the server's copy, and row finds an attached row by its text. options
 * long-presses a row and waits for a new popup, shown lists the visible option ids in a fixed
 * order, and swipeRight plays a touch drag across the list. Server-side checks look up messages in
 * the stub by the session's id.
 */
package app.messages

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.workorder.SignedInApp
import attachment.UiUtils
import com.google.gson.JsonObject
import com.zoho.platform.fsm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.ChatStub
import zim.model.MessageStatus
import zim.model.ZIMMessage
import whatsapp.inbox.WhatsappInboxTest
import whatsapp.inbox.WhatsappInboxTest.Companion.until
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

// A message's actions in a conversation from the inbox: a long press shows the options its message
// allows (copy, download, resend, delete, reply), a swipe right or Reply shows the composer's reply
// bar, the next text goes out as a reply, and a tap on a reply's quoted message scrolls to it.
@RunWith(RobolectricTestRunner::class)
class MessageActionsTest {

    @Test
    fun aLongPressOnATextOffersReplyAndCopyAndCopyPutsItOnTheClipboard() = WhatsappInboxTest.inConversation { _, _, screen, _ ->
        val options = options(row(screen, "Hi, is my appointment still on for tomorrow?"))
        // shown keeps a fixed order, so this checks both which options appear and their order. A
        // received text offers reply and copy only.
        assertEquals(listOf(R.id.reply, R.id.copy), shown(options))
        options.findViewById<View>(R.id.copy).performClick()
        val clipboard = screen.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Hi, is my appointment still on for tomorrow?", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun aLongPressOnAPictureOffersDownloadWhichFetchesIt() = WhatsappInboxTest.inConversation { chat, session, screen, _ ->
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        chat.receive(session.get("channelId").asString, session.getAsJsonObject("actor").get("phone").asString, "Maria Lopez", "boiler.png", "image/png", png)
        // The download target is computed beforehand from the last message's attachment id, which
        // is the picture just received.
        val file = File(UiUtils.getAttachmentPath(chat.messages(session.get("id").asString).last().getAsJsonObject("attachment").get("id").asString))
        until { screen.findViewById<View>(R.id.imageDownloadIcon)?.visibility == View.VISIBLE }
        // Adapter position 0 is taken as the picture's row. In this list, position 0 holds the
        // newest message.
        val options = options(screen.findViewById<RecyclerView>(R.id.messagesRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView)
        assertEquals(listOf(R.id.reply, R.id.download), shown(options))
        options.findViewById<View>(R.id.download).performClick()
        until { file.exists() }
        // The downloaded file must hold exactly as many bytes as the PNG sent.
        assertEquals(png.size.toLong(), file.length())
    }

    @Test
    fun anOwnMessageIsDeletedOnTheChatServerAndItsRowShowsItDeleted() = WhatsappInboxTest.inConversation { chat, session, screen, _ ->
        val sent = send(chat, session, screen, "On my way")
        val options = options(row(screen, "On my way"))
        // Delete is added to the options for a message the agent sent.
        assertEquals(listOf(R.id.reply, R.id.copy, R.id.delete), shown(options))
        options.findViewById<View>(R.id.delete).performClick()
        // The stub's copy is matched by id, not text, and must reach status "DELETED".
        until { chat.messages(session.get("id").asString).first { it.get("id") == sent.get("id") }.get("status").asString == "DELETED" }
        // The row must lose the text and show the app's message_deleted string instead.
        until { SignedInApp.texts(screen).let { !it.contains("On my way") && it.contains(screen.getString(R.string.message_deleted)) } }
    }

    @Test
    fun aFailedMessageIsSentAgain() = WhatsappInboxTest.inConversation { chat, session, screen, _ ->
        val sent = send(chat, session, screen, "On my way")
        // The stub marks the sent message as undelivered, and the screen then shows it as failed.
        chat.undelivered(session.get("id").asString, sent.get("id").asString)
        // The row's tag under the R.string.all_channels key holds the ZIMMessage, whose status the
        // wait reads.
        until { (row(screen, "On my way").getTag(R.string.all_channels) as ZIMMessage).status == MessageStatus.FAILED }
        val options = options(row(screen, "On my way"))
        // For a failed message, reply is no longer offered and resend appears between copy and
        // delete.
        assertEquals(listOf(R.id.copy, R.id.resend, R.id.delete), shown(options))
        options.findViewById<View>(R.id.resend).performClick()
        // Resend is done once the stub's copy of the same id has status "SENT".
        until { chat.messages(session.get("id").asString).first { it.get("id") == sent.get("id") }.get("status").asString == "SENT" }
    }

    @Test
    fun replyOrASwipeShowsTheReplyBarWhichClosesOrRepliesWithTheNextText() = WhatsappInboxTest.inConversation { chat, session, screen, _ ->
        val question = "Hi, is my appointment still on for tomorrow?"
        val composer = WhatsappInboxTest.composer(screen)
        // The reply bar is part of the composer, so one reference serves both the Reply and the
        // swipe checks.
        val bar = composer.findViewById<View>(R.id.replyTextContainer)
        options(row(screen, question)).findViewById<View>(R.id.reply).performClick()
        assertTrue(bar.isShown)
        assertTrue(SignedInApp.texts(bar).contains(question))
        // Cancel must hide the bar before the swipe is tried, so that the swipe alone is what
        // shows it again.
        bar.findViewById<View>(R.id.cancelReplyButton).performClick()
        assertFalse(bar.isShown)
        swipeRight(screen, row(screen, question))
        assertTrue(bar.isShown)
        val reply = send(chat, session, screen, "Yes, at nine")
        // Index 0 of the stub's list is the opening question, so the reply must point to that
        // message's id.
        assertEquals(chat.messages(session.get("id").asString)[0].get("id"), reply.getAsJsonObject("replyToMessage").get("id"))
        // Sending the reply closes the bar.
        assertFalse(bar.isShown)
        // The reply shows the quoted message in its row
        until { SignedInApp.texts(row(screen, "Yes, at nine")).contains(question) }
    }

    @Test
    fun aTapOnAQuotedMessageScrollsToItsRowWhichFlashes() = WhatsappInboxTest.inConversation { chat, session, screen, _ ->
        val question = "Which door should I use?"
        val (channel, phone) = session.get("channelId").asString to session.getAsJsonObject("actor").get("phone").asString
        // Three received texts, the last of them the question that is replied to next.
        for (text in listOf("Hello?", "Anyone there?", question)) chat.receive(channel, phone, "Maria Lopez", text)
        WhatsappInboxTest.shows(screen, question)
        options(row(screen, question)).findViewById<View>(R.id.reply).performClick()
        // Thirty more messages are received so that the question leaves the visible range.
        for (n in 1..30) chat.receive(channel, phone, "Maria Lopez", "Note $n")
        WhatsappInboxTest.shows(screen, "Note 30")
        val composer = WhatsappInboxTest.composer(screen)
        composer.findViewById<EditText>(R.id.textInputLayout).setText("The side door")
        composer.findViewById<View>(R.id.sendButton).performClick()
        val list = screen.findViewById<RecyclerView>(R.id.messagesRecyclerView)
        val layout = list.layoutManager as LinearLayoutManager
        // The adapter's list runs newest first, so the wait ends when the sent reply is at index
        // 0.
        val messages = (list.adapter as MessageAdapter).messageList
        until { messages.firstOrNull()?.displayMessage == "The side door" }
        // The question's own row among those the list shows, once the rows' animations are over
        fun questionRow(): View? {
            // Advancing the main looper by 300 ms lets scrolls and row animations settle before
            // positions are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            // Only the visible range is searched. getOrNull returns null for a position past the
            // list's end.
            return (layout.findFirstVisibleItemPosition()..layout.findLastVisibleItemPosition())
                .firstOrNull { messages.getOrNull(it)?.displayMessage == question }?.let { layout.findViewByPosition(it) }
        }
        // The user scrolls down to the reply, the newest row
        list.scrollToPosition(0)
        // With the newest row in view, the question must not be among the visible rows before the
        // tap.
        assertNull(questionRow())
        assertEquals(0, layout.findFirstCompletelyVisibleItemPosition())
        // The tap goes to the quoted part of the reply's row at position 0.
        layout.findViewByPosition(0)!!.findViewById<View>(R.id.replyContainer).performClick()
        until { questionRow() != null }
        // The cast assumes the row's chat layout has a plain colour background while it flashes.
        val tint = (questionRow()!!.findViewById<View>(R.id.chatLayout).background as ColorDrawable).color
        // The flash colour must differ from the theme's imBackground.
        assertNotEquals(UiUtils.resolveThemeAttr(screen, com.zoho.im.sdk.R.attr.imBackground), tint)
    }

    companion object {
        /** Types the text in the composer and sends it; the chat server's copy once it has it. */
        fun send(chat: ChatStub, session: JsonObject, screen: Activity, text: String): JsonObject {
            // The test treats the server's copy as existing once a stored message has the same
            // display text.
            val composer = WhatsappInboxTest.composer(screen)
            composer.findViewById<EditText>(R.id.textInputLayout).setText(text)
            composer.findViewById<View>(R.id.sendButton).performClick()
            val id = session.get("id").asString
            until { chat.messages(id).any { it.get("displayMessage").asString == text } }
            WhatsappInboxTest.shows(screen, text)
            // last picks the newest of any stored messages with this text.
            return chat.messages(id).last { it.get("displayMessage").asString == text }
        }

        /** The message list's row that shows the text. */
        fun row(screen: Activity, text: String): View {
            val list = screen.findViewById<RecyclerView>(R.id.messagesRecyclerView)
            // The screen's texts are read before the list's children are searched.
            SignedInApp.texts(screen)
            // Only attached children are searched, and first throws if no row shows the text.
            return (0 until list.childCount).map { list.getChildAt(it) }.first { SignedInApp.texts(it).contains(text) }
        }

        /** A long press on the row: the options popup that shows (after its short delay) by the row. */
        fun options(row: View): View {
            // The popup from before the press is kept, so that an older popup is never mistaken
            // for the new one.
            val before = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
            assertTrue(row.performLongClick())
            var popup: PopupWindow? = null
            // The new popup is captured inside also. It must be a different object from the
            // earlier one and be showing.
            until { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.also { popup = it }.let { it != null && it !== before && it.isShowing } }
            return popup!!.contentView
        }

        /** The options shown, in their order. */
        fun shown(options: View): List<Int> =
            listOf(R.id.reply, R.id.suggestedReplyId, R.id.copy, R.id.download, R.id.resend, R.id.viewTicket, R.id.delete)
                .filter { options.findViewById<View>(it).visibility == View.VISIBLE }

        /** A finger on the row drawn 400 px right, the list drawn as it moves, and lifted. */
        fun swipeRight(screen: Activity, row: View) {
            val list = screen.findViewById<RecyclerView>(R.id.messagesRecyclerView)
            // row.top is relative to the list, so y is the row's vertical middle in the list's own
            // coordinates.
            val y = row.top + row.height / 2f
            // All events share one down time, so the list receives them as one gesture.
            val down = SystemClock.uptimeMillis()
            fun touch(action: Int, x: Float) {
                // Each event is handed to the list itself, 16 ms of main-looper time is run, and
                // the list is drawn into a throwaway bitmap before the next step.
                list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
                list.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(list.width, list.height, android.graphics.Bitmap.Config.ARGB_8888)))
            }
            touch(MotionEvent.ACTION_DOWN, 10f)
            // The finger goes down at x 10, then makes twenty moves from 30 to 410 in steps of 20,
            // and lifts at 410: 400 px in all.
            for (x in 30..410 step 20) touch(MotionEvent.ACTION_MOVE, x.toFloat())
            touch(MotionEvent.ACTION_UP, 410f)
        }
    }
}
