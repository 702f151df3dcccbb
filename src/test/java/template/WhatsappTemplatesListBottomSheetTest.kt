package template

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.notes.DateUtils
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import whatsapp.inbox.WhatsappInboxTest

// The composer's template button: the sheet lists the module's WhatsApp templates, and one opens in
// its preview, which asks for the record whose fields fill its merge fields before it sends it; the
// contact picked fills them, and the customer receives the text filled.
@RunWith(RobolectricTestRunner::class)
class WhatsappTemplatesListBottomSheetTest {

    @Test
    fun aTemplatePickedFromTheSheetIsSentFilledWithTheContactPicked() = WhatsappInboxTest.inConversation { chat, session, screen, _ ->
        val composer = WhatsappInboxTest.composer(screen)
        composer.findViewById<View>(R.id.templateButton).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        val list = sheet.findViewById<RecyclerView>(R.id.rvTemplates)
        // The default module (Contacts): its own template, not the appointments' one.
        WhatsappInboxTest.until { SignedInApp.texts(sheet.window!!.decorView).contains("Visit reminder") }
        assertTrue(!SignedInApp.texts(sheet.window!!.decorView).contains("Visit scheduled"))
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvTemplateName).text == "Visit reminder" }
        // Its created time, read from the template's CreatedOn
        assertEquals(DateUtils.formatSmartDateTime("2026-01-06T10:10:00+00:00"), row.findViewById<TextView>(R.id.tvCreatedTime).text.toString())
        row.performClick()

        // The preview asks for the contact whose fields fill the template, and sends nothing unfilled
        val preview = ShadowDialog.getLatestDialog()
        WhatsappInboxTest.until { ShadowDialog.getLatestDialog() !== preview }
        val records = ShadowDialog.getLatestDialog()
        WhatsappInboxTest.until { SignedInApp.texts(records.window!!.decorView).contains("Choose Contacts") }
        assertTrue(!preview.findViewById<View>(R.id.sendButton).isEnabled)
        preview.findViewById<View>(R.id.sendButton).performClick()
        assertTrue(chat.messages(session.get("id").asString).none { it.get("type").asString == "TEMPLATE" })

        // The picker lists the stand-in's contacts; the one picked fills the preview, and Send sends it filled
        WhatsappInboxTest.until { SignedInApp.texts(records.window!!.decorView).contains("Dana Scully") }
        val contacts = records.findViewById<RecyclerView>(R.id.fieldList)
        (0 until contacts.childCount).map { contacts.getChildAt(it) }.first { SignedInApp.texts(it).contains("Dana Scully") }.performClick()
        WhatsappInboxTest.until { SignedInApp.texts(preview.window!!.decorView).any { it.contains("Hi Dana, a reminder of your service visit.") } }
        WhatsappInboxTest.until { preview.findViewById<View>(R.id.sendButton).isEnabled }
        preview.findViewById<View>(R.id.sendButton).performClick()
        WhatsappInboxTest.until { chat.messages(session.get("id").asString).any { it.get("type").asString == "TEMPLATE" } }
        assertEquals("Hi Dana, a reminder of your service visit.", chat.messages(session.get("id").asString).last().get("displayMessage").asString)
    }
}
