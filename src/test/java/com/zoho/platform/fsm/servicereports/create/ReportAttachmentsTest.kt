package com.zoho.platform.fsm.servicereports.create

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import app.attachments3.AttachmentsBottomDialog
import app.remote.Remote
import app.valrarel.ServiceReportsFragment
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.detailpage.notes.NotesListBottomDialogFragment
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import java.io.File

// The service report form's attachment sections: the add button shows the appointment's files and
// the Notes section its notes' files; a file tapped and confirmed in a picker lists under its
// section on the form (Save, a finger on it), and the report is created with the sections and their files in $notes.
@RunWith(RobolectricTestRunner::class)
class ReportAttachmentsTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aFilePickedForTheReportListsOnTheFormAndGoesOutWithIt() {
        // Must come before the signed-in app is built, so that the clients it creates see
        // Android's VM name.
        System.setProperty("java.vm.name", "Dalvik")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            // A file of the appointment, as another device attached it
            val file = File.createTempFile("pump", ".jpg").apply { writeBytes(ByteArray(64) { b -> b.toByte() }) }
            var fileId: String? = null
            // The upload is a suspend call, so it runs under runBlocking on its own thread while
            // the test thread polls with await until fileId is set.
            Thread { fileId = runBlocking { Remote.uploadFsmFile(file) } }.start()
            SignedInApp.await { fileId != null }
            // create returns the new record's id, which the final assertion expects as the file id
            // sent in the Attachments section; Parent_Id and $se_module tie the record to AP-1.
            val attachment = ApiRecords.create("Attachments", JSONObject().put("File_Name", "pump.jpg").put("\$file_id", fileId).put("Size", "64")
                .put("\$se_module", "Service_Appointments").put("Parent_Id", JSONObject().put("id", APPOINTMENT).put("name", "AP-1")))
            // and a note of the appointment with a file
            val noteFile = ApiRecords.create("Attachments", JSONObject().put("File_Name", "gauge.png").put("\$file_id", fileId).put("Size", "64").put("\$se_module", "Notes"))
            val user = JSONObject().put("id", "4000000000401").put("name", "Asha Rao")
            // The note carries its file inline in $attachments, pointing at the noteFile record by
            // id, so the Notes picker has a file to list for it.
            ApiRecords.create("Notes", JSONObject().put("Note_Title", "Gauge").put("Note_Content", "Pressure after the fix")
                .put("Parent_Id", JSONObject().put("id", APPOINTMENT).put("module", "Service_Appointments")).put("\$attachments", JSONArray().put(JSONObject()
                    .put("id", noteFile).put("File_Name", "gauge.png").put("\$file_id", fileId).put("Size", 64)
                    .put("Owner", user).put("Created_By", user).put("Modified_By", user))))

            val intent = Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity::class.java)
                .putExtra("SA_ID", APPOINTMENT).putExtra("SA_NAME", "AP-1")
            val appointment = Robolectric.buildActivity(ScheduleDetailActivity::class.java, intent).setup().get()
            SignedInApp.await { appointment.supportFragmentManager.fragments.any { f -> f is ServiceReportsFragment && f.view != null } }
            appointment.findViewById<View>(R.id.create_report).performClick()
            SignedInApp.await { shadowOf(appointment).peekNextStartedActivity() != null }
            val form = Robolectric.buildActivity(CreateReportActivity::class.java, shadowOf(appointment).nextStartedActivity).setup().get()
            // The form first shows its empty state, before any file is picked.
            SignedInApp.awaitText(form, "No attachments found")

            // The add button shows the appointment's files; a tap picks one and Save confirms it
            form.findViewById<View>(R.id.buttonAdd).performClick()
            var picker: AttachmentsBottomDialog? = null
            SignedInApp.await {
                // The picker is searched for one level down, among the child fragments of the
                // form's fragments, and is looked up again on each poll until it appears.
                picker = form.supportFragmentManager.fragments.flatMap { f -> f.childFragmentManager.fragments }.filterIsInstance<AttachmentsBottomDialog>().firstOrNull()
                // Exactly one row is expected: pump.jpg is the only Attachments record with AP-1
                // as its parent.
                picker?.view?.findViewById<RecyclerView>(R.id.attachmentsRecyclerView)?.let { list -> list.isShown && list.childCount == 1 } == true
            }
            val files = picker!!.requireView().findViewById<RecyclerView>(R.id.attachmentsRecyclerView)
            assertEquals("pump.jpg", files.getChildAt(0).findViewById<TextView>(R.id.attach_name).text.toString())
            // Ticks the row; confirm then checks the count and taps Save.
            files.getChildAt(0).performClick()
            confirm(picker!!.requireView(), "report-attachments-picker")

            // The form's Attachments section lists it
            SignedInApp.await { picker!!.isRemoving || picker!!.dialog == null }
            // Waits for the picker to go away, then for the form's sections to list the picked
            // name.
            SignedInApp.await { sectionFiles(form).contains("pump.jpg") }

            // The Notes section's title shows the notes' files; a tap picks the note's file and Save confirms it
            val sections = form.findViewById<RecyclerView>(R.id.attachment_group_recycler)
            (0 until sections.childCount).map { i -> sections.getChildAt(i).findViewById<TextView>(R.id.groupTittle) }.single { t -> t.text == "Notes" }.performClick()
            var notes: NotesListBottomDialogFragment? = null
            SignedInApp.await {
                notes = form.supportFragmentManager.fragments.flatMap { f -> f.childFragmentManager.fragments }.filterIsInstance<NotesListBottomDialogFragment>().firstOrNull()
                // As with the first picker, this waits until the note's single file shows in the
                // dialog's list.
                notes?.view?.findViewById<RecyclerView>(R.id.attachment_flex)?.let { list -> list.isShown && list.childCount == 1 } == true
            }
            val noteFiles = notes!!.requireView().findViewById<RecyclerView>(R.id.attachment_flex)
            noteFiles.getChildAt(0).performClick()
            confirm(notes!!.requireView(), "report-notes-picker")
            SignedInApp.await { sectionFiles(form).contains("gauge.png") }
            // one section under the other
            val rows = (0 until sections.childCount).map(sections::getChildAt).sortedBy { r -> r.top }
            // Rows sorted by top, then each pair checked so that the lower row starts at or below
            // the bottom of the upper one: the sections never overlap.
            assertTrue(rows.zipWithNext().all { (above, below) -> below.top >= above.bottom })

            type(form, "Work_Performed", "Pump replaced")
            // The first press moves the form on to the customer's step; the Customer_Remarks field
            // only shows after it, which is why type waits.
            form.findViewById<View>(R.id.primary_btn).performClick()
            type(form, "Customer_Remarks", "Quick and tidy")
            form.findViewById<View>(R.id.primary_btn).performClick()
            // The form finishing is the sign that the report was sent; the server's
            // Service_Reports are read only after that.
            SignedInApp.await { form.isFinishing }
            val reports = JSONObject(it.get("/fsm/v1/Service_Reports")).getJSONArray("data")
            val report = (0 until reports.length()).map(reports::getJSONObject).single { r -> r.optString("Work_Performed") == "Pump replaced" }
            val notesSent = report.getJSONObject("\$notes").getJSONArray("Attachments")
            // Each section in $notes is keyed by its id, Attachments or Notes, and only its first
            // file is compared, as id, File_Name and File_Id.
            val sent = (0 until notesSent.length()).map(notesSent::getJSONObject).associate { section ->
                section.getString("id") to section.getJSONArray("\$attachments").getJSONObject(0).let { f -> listOf(f.getString("id"), f.getString("File_Name"), f.getString("File_Id")) }
            }
            assertEquals(mapOf("Attachments" to listOf(attachment, "pump.jpg", fileId), "Notes" to listOf(noteFile, "gauge.png", fileId)), sent)
        }
    }

    /** A finger on the picker's Save, which shows with its word beside the count of the ticked files */
    private fun confirm(picker: View, png: String) {
        val save = picker.findViewById<TextView>(R.id.save)
        // Called first, as in sectionFiles, so the picker is laid out as on screen before its
        // labels are read; the returned list is not used.
        SignedInApp.texts(picker.rootView)
        // The ticked row shows as the count next to Save: one file ticked gives "(1 selected)".
        assertEquals(listOf("Save", "(1 selected)"), listOf(save, picker.findViewById<TextView>(R.id.selectedCount)).map { t -> t.text.toString() })
        SignedInApp.png(picker, png)
        SignedInApp.tap(save)
    }

    /** The names of the files that the form's attachment sections list, on the form laid out as the screen shows it */
    private fun sectionFiles(form: CreateReportActivity): List<String> {
        SignedInApp.texts(form)
        // Only text views that are shown count, so a view kept in the tree but hidden does not
        // make a name appear listed.
        return textViews(form.findViewById(R.id.attachment_group_recycler)).filter { t -> t.isShown }.map { t -> t.text.toString() }
    }

    /**
     * Depth-first walk of the view tree; EditText is itself a TextView, so editable fields are
     * included too.
     */
    private fun textViews(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Types the text into the form's field once it shows */
    private fun type(form: CreateReportActivity, field: String, text: String) {
        // Waits for the tagged field to be shown, not just present, because each feedback step
        // shows its own fields.
        SignedInApp.await { fields(form.window.decorView).any { f -> f.tag == field && f.isShown } }
        fields(form.window.decorView).first { f -> f.tag == field }.setText(text)
    }

    /**
     * Depth-first walk that collects every EditText under the view; the callers match fields by
     * their tag.
     */
    private fun fields(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
        else -> emptyList()
    }

    private companion object {
        /** AP-1 of stubs/data/api.json */
        const val APPOINTMENT = "4000000001301"
    }
}
