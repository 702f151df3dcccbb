package app.messages

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.core2.ZohoIMSDK
import app.workorder.SignedInApp
import com.google.gson.JsonObject
import com.zoho.im.sdk.ui.ZohoIMActivity
import com.zoho.platform.fsm.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ChatStub
import stubs.WmsStub
import whatsapp.FsmImSdkManager
import java.nio.file.Path

// A conversation in the chat SDK's screen with the app's composer: the agent's message goes to
// the chat server and the customer's answer arrives through the realtime channel.
@RunWith(RobolectricTestRunner::class)
class ConversationTest {

    @Test
    fun aSentMessageReachesTheServerAndTheCustomersAnswerShows() = inConversation { chat, session, screen ->
        val composer = screen.findViewById<ViewGroup>(R.id.bottomContainer).getChildAt(0)
        composer.findViewById<EditText>(R.id.textInputLayout).setText("On my way")
        composer.findViewById<View>(R.id.sendButton).performClick()
        SignedInApp.await { chat.messages(session.get("id").asString).any { it.get("displayMessage").asString == "On my way" } }
        SignedInApp.awaitText(screen, "On my way")

        val phone = session.getAsJsonObject("actor").get("phone").asString
        chat.receive(session.get("channelId").asString, phone, "Maria Lopez", "Great, see you then")
        SignedInApp.awaitText(screen, "Great, see you then")
    }

    companion object {
        /** Opens the chat server's conversation in the SDK's screen (as the WhatsApp inbox opens it) with the realtime channel on loopback. */
        fun inConversation(job: (ChatStub, JsonObject, ZohoIMActivity) -> Unit) {
            SignedInApp().synced().use { signedIn ->
                val chat = ChatStub.start(0, signedIn.accounts, Path.of("stubs/data/chat.json"))
                signedIn.api.chat = chat
                WmsStub.start().use { wms ->
                    chat.events(wms)
                    System.setProperty("im.url", chat.baseUrl)
                    System.setProperty("wms.url", wms.url())
                    System.setProperty("pubsub.url", wms.url().replaceFirst("ws", "http"))
                    FsmImSdkManager.instance.initIMSdk()
                    val session = chat.sessions()[0]
                    val host = Robolectric.buildActivity(Activity::class.java).setup().get()
                    ZohoIMSDK.getInstance().openIMConversation(host, session.get("id").asString, false)
                    val screen = Robolectric.buildActivity(ZohoIMActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
                    SignedInApp.awaitText(screen, "Hi, is my appointment still on for tomorrow?")
                    // The realtime socket is up once the SDK subscribes (a subscribe carries its wmsid): events pushed before are lost
                    SignedInApp.await { wms.subscriptions().isNotEmpty() }
                    job(chat, session, screen)
                }
                chat.stop()
            }
        }
    }
}
