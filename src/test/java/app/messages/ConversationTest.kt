package app.messages

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.zoho.platform.fsm.R
import app.workorder.SignedInApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import whatsapp.inbox.WhatsappInboxTest

// A conversation opened from the WhatsApp inbox, in the chat SDK's screen with the app's composer:
// a typed text goes to the chat server and shows with its time; a blank one is not sent. With all
// its messages shown, no spinner waits for older ones.
@RunWith(RobolectricTestRunner::class)
class ConversationTest {

    @Test
    fun aTypedTextReachesTheServerAndABlankOneIsNotSent() = WhatsappInboxTest.inConversation { chat, session, screen, _ ->
        fun spinners(view: View): List<View> = when {
            view is ProgressBar && view.id == com.zoho.im.sdk.R.id.loadingProgress && view.isShown -> listOf(view)
            view is ViewGroup -> (0 until view.childCount).flatMap { spinners(view.getChildAt(it)) }
            else -> emptyList()
        }
        SignedInApp.texts(screen)
        assertEquals(emptyList<View>(), spinners(screen.window.decorView))
        val composer = WhatsappInboxTest.composer(screen)
        val input = composer.findViewById<EditText>(R.id.textInputLayout)
        input.setText("   ")
        composer.findViewById<View>(R.id.sendButton).performClick()
        input.setText("On my way")
        composer.findViewById<View>(R.id.sendButton).performClick()
        val id = session.get("id").asString
        WhatsappInboxTest.until { chat.messages(id).any { it.get("displayMessage").asString == "On my way" } }
        WhatsappInboxTest.shows(screen, "On my way")
        assertEquals(listOf("Hi, is my appointment still on for tomorrow?", "On my way"), chat.messages(id).map { it.get("displayMessage").asString })
        // Each message shows its time in the screen theme's text colour, not a transparent one
        fun times(view: View): List<TextView> = when {
            view is TextView && view.id == R.id.time && view.isShown -> listOf(view)
            view is ViewGroup -> (0 until view.childCount).flatMap { times(view.getChildAt(it)) }
            else -> emptyList()
        }
        val shown = times(screen.window.decorView)
        assertEquals(2, shown.size)
        assertTrue(shown.all { it.text.isNotBlank() && Color.alpha(it.currentTextColor) > 0 })
    }
}
