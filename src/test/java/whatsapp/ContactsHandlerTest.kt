package whatsapp

import android.os.Looper
import im.model.Contact
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StandIns
import stubs.ChatStub
import java.nio.file.Path

/** The chat SDK's contacts loader as the app hands it in: it names a conversation's customer for the reply rows and chat info. */
@RunWith(RobolectricTestRunner::class)
class ContactsHandlerTest {

    @Test
    fun aCustomersNameIsAnsweredOnTheMainThreadWhereItsCallersSetTheirViews() {
        StandIns().use { stand ->
            val chat = ChatStub.start(0, stand.accounts, Path.of("stubs/data/chat.json"))
            stand.api.chat = chat
            stand.signIn()
            val session = chat.sessions()[0]
            val contactId = session.get("contactId").asString
            var answer: Pair<Map<String, Contact>, Thread>? = null
            ContactsHandler().fetchCategories(listOf(contactId), StandIns.ORG, { contacts, _ -> answer = contacts to Thread.currentThread() }, { _, _ -> })
            StandIns.idleUntil { answer != null }
            assertEquals(session.getAsJsonObject("actor").get("name").asString, answer!!.first[contactId]?.name)
            // A view set from another thread can lose its text layout while the main thread measures it
            assertSame(Looper.getMainLooper().thread, answer!!.second)
            chat.stop()
        }
    }
}
