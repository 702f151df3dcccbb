/*
 * Drives the conversation screen's attach flow end to end. A click on attach opens a sheet, and
 * its third entry starts a content picker. The picker is answered with a file URI, and the test
 * then polls the chat stub until the session holds a message with an attachment object. The stored
 * size and the name shown on screen are then checked against the written file.
 */
package app.messages

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import whatsapp.inbox.WhatsappInboxTest
import java.io.File

// The composer's attach sheet: a picked document is uploaded into the conversation and shows there.
@RunWith(RobolectricTestRunner::class)
class AttachmentUploadTest {

    @Test
    fun aPickedDocumentIsUploadedIntoTheConversation() = WhatsappInboxTest.inConversation { chat, session, screen, _ ->
        val composer = WhatsappInboxTest.composer(screen)
        composer.findViewById<View>(R.id.attachButton).performClick()
        // The most recently shown dialog is taken to be the sheet the attach click opened.
        val sheet = ShadowDialog.getLatestDialog()
        SignedInApp.texts(sheet.window!!.decorView)
        // The sheet's third choice: a document.
        sheet.findViewById<RecyclerView>(R.id.fieldList).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Taking the next started-for-result activity consumes it. It is null if nothing was
        // started.
        val picker = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        val document = File(RuntimeEnvironment.getApplication().filesDir, "visit-report.txt").apply { writeText("Filter replaced") }
        // A RESULT_OK carrying the file's URI is delivered as though the user had picked the
        // document.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(document)))

        // Only messages whose attachment field is a JSON object count. The greeting already in the
        // conversation does not.
        WhatsappInboxTest.until { chat.messages(session.get("id").asString).any { it.get("attachment").isJsonObject } }
        val uploaded = chat.messages(session.get("id").asString).first { it.get("attachment").isJsonObject }
        // The size is compared as text. "Filter replaced" is 15 bytes, so "15" is expected.
        assertEquals(document.length().toString(), uploaded.getAsJsonObject("attachment").get("size").asString)
        WhatsappInboxTest.shows(screen, uploaded.getAsJsonObject("attachment").get("name").asString)
    }
}
