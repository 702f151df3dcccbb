/*
 * Sends and reads tickets through both the portal's UI and ZDPortalTicketsAPI, against the desk
 * served by DeskPortal. The desk exposes every ticket it receives as a JsonObject in
 * portal.desk.tickets. The UI test opens the portal from the help guide tile. It uses addTicket to
 * open a form from the side drawer, input to reach a field by its label, and forms to count the
 * open ticket forms. Each API test passes a callback that stores its result in a local var and
 * then idles the looper until that var is set. An unexpected callback throws an AssertionError.
 * The last test checks the Content-Type that ProgressFileRequestBody gives its part inside a
 * multipart body.
 */
package com.zoho.desk.asap.asap_tickets

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import android.os.Looper
import android.graphics.Bitmap
import android.graphics.Canvas
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import app.workorder.SignedInApp
import com.google.gson.JsonObject
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.ZDPortalTicketsAPI
import com.zoho.desk.asap.api.response.ASAPAttachmentUploadResponse
import com.zoho.desk.asap.api.util.ProgressFileRequestBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import com.zoho.desk.asap.api.response.Ticket
import com.zoho.desk.asap.api.response.TicketConversation
import com.zoho.desk.asap.api.response.TicketThread
import com.zoho.desk.asap.api.response.TicketsList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.DeskPortal
import start.DeskPortal.Companion.awaitText
import start.DeskPortal.Companion.openFromHelpGuide
import start.DeskPortal.Companion.tap
import start.StandIns.Companion.idleUntil
import com.zoho.desk.platform.sdk.view.R as ViewR

// Tickets as the ticket form and ticket screens send and read them: submit, my tickets, detail, reply.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeskPortal.ShadowSqlCipherFactory::class], instrumentedPackages = [DeskPortal.DATABASES, DeskPortal.SQLCIPHER])
class TicketsTest {

    // From the help guide tile, the portal's side menu opens one ticket form (the lone department
    // and layout pass on to it) and closes; the typed subject, description and email are sent and
    // the ticket is stored, and the form closes. A missing mandatory field keeps the form from sending.
    @Test
    fun theSideMenusAddTicketOpensTheFormAndTheSentTicketIsStored() {
        // The portal parameter is the DeskPortal itself, and its desk records what the form sends.
        DeskPortal().use { portal ->
            SignedInApp().use {
                val activity = openFromHelpGuide()
                val root = activity.window.decorView
                awaitText(root, "Field Service")
                addTicket(activity)

                // Sent without its mandatory subject, the form shows the field's error and sends nothing.
                input(awaitText(root, "Email")).setText("tech@fsm.example")
                // The subject is still empty at this point, so this send must be refused.
                tap(awaitText(root, activity.getString(R.string.DeskPortal_Options_send)))
                // The error message is the resource string formatted with the missing field's
                // label, "Subject".
                awaitText(root, activity.getString(R.string.DeskPortal_Errormsg_custom_filed_empty, "Subject"))
                // The refusal happens before anything reaches the desk.
                assertTrue(portal.desk.tickets.isEmpty())

                input(awaitText(root, "Subject")).setText("Van won't start")
                input(awaitText(root, "Description")).setText("Battery flat at the depot")
                tap(awaitText(root, activity.getString(R.string.DeskPortal_Options_send)))
                // Sending is asynchronous, so the looper is driven until the desk has recorded the
                // ticket.
                idleUntil { portal.desk.tickets.isNotEmpty() }
                val ticket = portal.desk.tickets.single()
                assertEquals("Van won't start", ticket.get("subject").asString)
                assertEquals("Battery flat at the depot", ticket.get("description").asString)
                assertEquals("tech@fsm.example", ticket.get("email").asString)
                // The layout id must be the one the form chose on its own, without the user
                // picking a layout.
                assertEquals("7101", ticket.get("layoutId").asString)

                // The sent form closes; Add ticket opens an empty one, and its ticket goes with its own text.
                idleUntil { forms(activity) == 0 }
                addTicket(activity)
                // A second form starts empty and does not carry over the first ticket's text.
                assertEquals("", input(awaitText(root, "Subject")).text.toString())
                assertEquals("", input(awaitText(root, "Description")).text.toString())
                input(awaitText(root, "Subject")).setText("Ladder missing")
                input(awaitText(root, "Email")).setText("tech@fsm.example")
                tap(awaitText(root, activity.getString(R.string.DeskPortal_Options_send)))
                // The desk's tickets list keeps the order they arrived in, so index 1 is the
                // second form's ticket.
                idleUntil { portal.desk.tickets.size == 2 }
                assertEquals("Ladder missing", portal.desk.tickets[1].get("subject").asString)
                // An untouched description is sent as an empty string rather than being left out.
                assertEquals("", portal.desk.tickets[1].get("description").asString)
            }
        }
    }

    /** Picks Add ticket in the portal's side menu, which closes; one form opens, once the department and layout lists have answered. */
    private fun addTicket(activity: FragmentActivity) {
        val drawer = activity.window.decorView.findViewById<DrawerLayout>(ViewR.id.z_platform_drawer_layout)
        // The drawer opens with animation turned off (false), so it is already open when its item
        // is looked up.
        drawer.openDrawer(GravityCompat.START, false)
        tap(awaitText(drawer, activity.getString(R.string.DeskPortal_Dashboard_addticket_title)))
        // This waits only for a form to appear. The exact count is checked after the frames below,
        // once a late second form would also have shown up.
        idleUntil { forms(activity) > 0 }
        // The window is drawn on each frame, as the drawer slides shut while it is drawn.
        val decor = activity.window.decorView
        // The bitmap has the window's size. Bitmap.createBitmap throws if the width or height is
        // 0, so this needs a laid-out window.
        val frame = Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888))
        // Runs 100 rounds of 16 ms of looper time each, 1.6 s in all, with a 10 ms real sleep in
        // each round.
        repeat(100) { decor.draw(frame); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); Thread.sleep(10) }
        // Exactly one form means the tap in the drawer did not open a second form underneath.
        assertEquals(1, forms(activity))
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
    }

    /** The ticket forms shown, at any depth. */
    private fun forms(activity: FragmentActivity): Int {
        // Counts recursively through the child fragment managers. For example, an activity
        // fragment whose child is the form screen adds 0 for itself plus 1 for the child, giving
        // 1.
        fun count(fragments: FragmentManager): Int = fragments.fragments.sumOf {
            (if (it.arguments?.getString("Z_PLATFORM_SCREEN_UID") == "ticketPropertyEditorScreen") 1 else 0) + count(it.childFragmentManager)
        }
        return count(activity.supportFragmentManager)
    }

    /** The input of a form field's row, found by the field's label. */
    private fun input(label: View): EditText =
        (label.parent as ViewGroup).let { row -> (0 until row.childCount).map { row.getChildAt(it) }.filterIsInstance<EditText>().first() }

    /**
     * Each step waits for its callback before the next one, because every later call needs the id
     * of the created ticket.
     */
    @Test
    fun aSubmittedTicketIsListedOpensWithItsDetailAndTakesAReply() {
        DeskPortal().use {
            var created: Ticket? = null
            // The ticket is created from a plain field map that includes the department id. The
            // null third argument is what the API receives for this call.
            ZDPortalTicketsAPI.createTicket(object : ZDPortalCallback.CreateTicketCallback {
                override fun onTicketCreated(ticket: Ticket) { created = ticket }
                override fun onException(exception: ZDPortalException) = throw AssertionError(exception.errorMsg)
            }, mapOf("subject" to "Van won't start", "description" to "Battery flat at the depot", "email" to "tech@fsm.example", "departmentId" to "7001"), null)
            idleUntil { created != null }
            // A newly created ticket comes back with the status "Open".
            assertEquals("Open", created!!.status)

            // The paging values are passed as strings: the first page, with at most 25 tickets.
            var mine: TicketsList? = null
            ZDPortalTicketsAPI.getTicketsList(object : ZDPortalCallback.TicketsCallback {
                override fun onTicketsListDownloaded(ticketsList: TicketsList) { mine = ticketsList }
                override fun onException(exception: ZDPortalException) = throw AssertionError(exception.errorMsg)
            }, mapOf("from" to "1", "limit" to "25"))
            idleUntil { mine != null }
            assertEquals(listOf("Van won't start"), mine!!.data.map { it.subject })

            var detail: Ticket? = null
            ZDPortalTicketsAPI.getTicketDetails(object : ZDPortalCallback.TicketDetailsCallback {
                override fun onTicketDetailsCallback(ticket: Ticket) { detail = ticket }
                override fun onException(exception: ZDPortalException) = throw AssertionError(exception.errorMsg)
            }, created!!.id, null)
            idleUntil { detail != null }
            assertEquals("Battery flat at the depot", detail!!.description)

            var reply: TicketThread? = null
            ZDPortalTicketsAPI.addThread(object : ZDPortalCallback.ThreadDetailsCallback {
                override fun onThreadDetailsCallback(ticketThread: TicketThread) { reply = ticketThread }
                override fun onException(exception: ZDPortalException) = throw AssertionError(exception.errorMsg)
            }, created!!.id, mapOf("content" to "<p>It started after a jump.</p>", "contentType" to "html"), null)
            // Only the reply's arrival is awaited here. Its text is checked through the
            // conversation below.
            idleUntil { reply != null }

            var conversation: TicketConversation? = null
            ZDPortalTicketsAPI.getTicketConversation(object : ZDPortalCallback.TicketConversationCallback {
                override fun onTicketConversationDownloaded(conversation2: TicketConversation) { conversation = conversation2 }
                override fun onException(exception: ZDPortalException) = throw AssertionError(exception.errorMsg)
            }, created!!.id, null, true)
            idleUntil { conversation != null }
            // single() fails unless the conversation holds exactly one entry, the reply thread.
            val entry: JsonObject = conversation!!.data.single()
            assertEquals("thread", entry.get("type").asString)
            // contains is used because the summary may not match the sent HTML content exactly.
            assertTrue(entry.get("summary").asString.contains("It started after a jump."))
        }
    }

    @Test
    fun aTicketWithoutSubjectIsRefusedToTheForm() {
        // onTicketCreated throws, so a created ticket fails the test. onException keeps the error
        // for the assertion.
        DeskPortal().use {
            var error: ZDPortalException? = null
            ZDPortalTicketsAPI.createTicket(object : ZDPortalCallback.CreateTicketCallback {
                override fun onTicketCreated(ticket: Ticket) = throw AssertionError("created")
                override fun onException(exception: ZDPortalException) { error = exception }
            }, mapOf("description" to "no subject"), null)
            idleUntil { error != null }
            // The desk refuses a ticket without a subject with error code 422.
            assertEquals(422, error!!.errorCode)
        }
    }

    // An attachment goes out as a file part that is typed as the file it carries.
    @Test
    fun anAttachmentPartIsTypedAsItsFile() {
        // The temp file's known text lets the test find the body in the serialized output.
        val file = java.io.File.createTempFile("boiler", ".txt").apply { writeText("X200 boiler") }
        // This inner multipart body is what ProgressFileRequestBody is built around. It types its
        // own part as application/octet-stream.
        val multipart = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, file.asRequestBody("application/octet-stream".toMediaType())).build()
        val body = ProgressFileRequestBody(file, multipart, object : ZDPortalCallback.UploadAttachmentCallback {
            override fun attachProgress(progress: Float) {}
            override fun onAttachmentUploaded(response: ASAPAttachmentUploadResponse) {}
            override fun onException(exception: ZDPortalException) {}
        })
        // Wraps the progress body in a new form part and serializes the whole multipart into an
        // okio Buffer, read back as UTF-8.
        val sent = okio.Buffer().also { MultipartBody.Builder().setType(MultipartBody.FORM)
            .addPart(MultipartBody.Part.createFormData("file", file.name, body)).build().writeTo(it) }.readUtf8()
        // The part's Content-Type header must be followed directly by the blank line and then the
        // file's text. On failure, the whole sent text is shown as the message.
        assertTrue(sent, sent.contains("Content-Type: application/octet-stream\r\n\r\nX200 boiler"))
    }
}
