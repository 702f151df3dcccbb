/*
 * Creates a work order through the API and opens its detail screen. The reports button opens
 * PrintPreviewFragment, whose WebView is expected to load HTML with the record merged in. The test
 * then picks "Job card" from the template sheet and checks the re-rendered HTML. The page is read
 * from Robolectric's shadow record of the last loadDataWithBaseURL call, because the WebView
 * renders nothing under test.
 */
package app.ui

import android.content.Intent
import android.webkit.WebView
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StandIns

// A work order's Print transition opens the print preview: the record merged into the org's default
// print template by the server, then into the template picked from the template sheet.
@RunWith(RobolectricTestRunner::class)
class PrintPreviewFragmentTest {

    @Test
    fun thePreviewShowsTheWorkOrderInThePickedTemplate() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        // synced() stores the modules, profile and layouts that the detail screen reads.
        SignedInApp().synced().use {
            // The record is posted through the app's own client, and the returned id is the
            // record's new id; these fields are the ones the templates print.
            val id = ApiRecords.create("Work_Orders", JSONObject().put("Name", "WO-8").put("Summary", "Pump").put("Status", "Inspected")
                .put("Due_Date", "2025-07-01"))
            val intent = Intent(RuntimeEnvironment.getApplication(), WoDetailActivity::class.java).putExtra("WO_ID", id).putExtra("WO_NAME", "WO-8")
            val activity = Robolectric.buildActivity(WoDetailActivity::class.java, intent).setup().get()
            // texts() measures and lays out the window on each pass before the button's visibility
            // is checked.
            StandIns.idleUntil { SignedInApp.texts(activity); activity.findViewById<android.view.View>(R.id.reports_button)?.isShown == true }
            activity.findViewById<android.view.View>(R.id.reports_button).performClick()

            // Waits until the fragment exists and has created its view, since binding is only
            // usable then.
            StandIns.idleUntil { activity.supportFragmentManager.fragments.any { it is PrintPreviewFragment && it.view != null } }
            val preview = activity.supportFragmentManager.fragments.filterIsInstance<PrintPreviewFragment>().single()
            val html = preview.binding.reportPdf
            // The first render uses the org's default template.
            StandIns.idleUntil { shown(html).contains("<h1>Work order WO-8</h1>") }

            preview.binding.printCustomViewFilter.performClick()
            val sheet = preview.binding.bottomSheet.fieldList
            // Lays out the preview's window again now that the sheet has opened.
            SignedInApp.texts(preview.requireView())
            // Finds the adapter position whose PrintTemplate is named "Job card"; first throws if
            // there is none.
            val jobCard = (0 until sheet.adapter.count).first { (sheet.adapter.getItem(it) as PrintPreviewFragment.PrintTemplate).templateName == "Job card" }
            // The item listener is given the position, so neither a row view nor an id is needed.
            sheet.performItemClick(null, jobCard, 0)
            // The picked template adds the summary and due date, so this text only appears after
            // the re-render.
            StandIns.idleUntil { shown(html).contains("<h1>Job card WO-8</h1><p>Pump, due 2025-07-01</p>") }
            assertTrue(SignedInApp.texts(preview.requireView()).contains("Job card"))
        }
    }

    /**
     * Gives an empty string until something loads, so the waits keep polling instead of failing on
     * null.
     */
    private fun shown(html: WebView): String = shadowOf(html).lastLoadDataWithBaseURL?.data ?: ""
}
