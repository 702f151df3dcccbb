package template

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import whatsapp.inbox.WhatsappInboxTest

// The composer's template button: the sheet lists the module's WhatsApp templates, one opens in
// its preview, and Send sends it in the conversation through the app's API.
@RunWith(RobolectricTestRunner::class)
class WhatsappTemplatesListBottomSheetTest {

    @Test
    fun aTemplatePickedFromTheSheetIsSentInTheConversation() = WhatsappInboxTest.inConversation { chat, session, screen, _ ->
        val composer = screen.findViewById<ViewGroup>(R.id.bottomContainer).getChildAt(0)
        composer.findViewById<View>(R.id.templateButton).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        val list = sheet.findViewById<RecyclerView>(R.id.rvTemplates)
        // The default module (Contacts): its own template and the one that names no module.
        WhatsappInboxTest.until { SignedInApp.texts(sheet.window!!.decorView).containsAll(listOf("Visit reminder", "Visit scheduled")) }
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvTemplateName).text == "Visit scheduled" }
        row.performClick()

        val preview = ShadowDialog.getLatestDialog()
        val send = preview.findViewById<View>(R.id.sendButton)
        WhatsappInboxTest.until { send.isEnabled }
        send.performClick()
        val id = session.get("id").asString
        WhatsappInboxTest.until { chat.messages(id).any { it.get("type").asString == "TEMPLATE" } }
        assertEquals("Hello {{1}}, your service visit is scheduled for {{2}}.", chat.messages(id).last().get("displayMessage").asString)
        WhatsappInboxTest.until { !sheet.isShowing }
    }
}
