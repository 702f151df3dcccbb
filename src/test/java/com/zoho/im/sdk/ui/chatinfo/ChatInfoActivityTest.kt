package com.zoho.im.sdk.ui.chatinfo

import android.widget.TextView
import app.workorder.SignedInApp
import com.zoho.im.sdk.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StandIns
import whatsapp.inbox.WhatsappInboxTest

// The conversation's more options (its header in the SDK's toolbar) open the chat info screen,
// which shows the session's contact and channel from the chat server.
@RunWith(RobolectricTestRunner::class)
class ChatInfoActivityTest {

    @Test
    fun moreOptionsOpenTheSessionsChatInfo() = WhatsappInboxTest.inConversation { chat, session, screen, _ ->
        WhatsappInboxTest.until { screen.findViewById<TextView>(R.id.messageTitle)?.text.toString() == "Maria Lopez" }
        screen.findViewById<android.view.View>(R.id.moreOptionsItem).performClick()
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(ChatInfoActivity::class.java.name, opened.component!!.className)

        val info = Robolectric.buildActivity(ChatInfoActivity::class.java, opened).setup().get()
        WhatsappInboxTest.shows(info, "Maria Lopez")
        // A channel that never shows names what the screen shows and the requests the chat stand-in answered
        StandIns.idleUntil({ "${SignedInApp.texts(info)} ${chat.requests()}" }) { SignedInApp.texts(info).any { it.contains("Field Co support") } }
        WhatsappInboxTest.shows(info, session.get("id").asString)
    }
}
