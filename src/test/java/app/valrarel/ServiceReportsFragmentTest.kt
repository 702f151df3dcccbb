package app.valrarel

import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity
import com.zoho.platform.fsm.servicereports.ReportDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/** An appointment's Service Reports tab lists its reports from the server; a report opens its detail page with the report's record and its page, whose menu opens its PDF. */
@RunWith(RobolectricTestRunner::class)
class ServiceReportsFragmentTest {

    @Test
    fun aReportOfTheAppointmentsReportsTabOpensItsDetail() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        SignedInApp().synced().use {
            val intent = Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity::class.java).putExtra("SA_ID", APPOINTMENT).putExtra("SA_NAME", "AP-1")
            val appointment = Robolectric.buildActivity(ScheduleDetailActivity::class.java, intent).setup().get()
            SignedInApp.await { appointment.supportFragmentManager.fragments.any { it is ServiceReportsFragment && it.view != null } }
            val tab = appointment.supportFragmentManager.fragments.filterIsInstance<ServiceReportsFragment>().single()
            val list = tab.requireView().findViewById<RecyclerView>(R.id.reports_container)
            SignedInApp.await { list.adapter!!.itemCount == 1 }
            list.measure(0, 0)
            list.layout(0, 0, 1000, 2000)
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

            SignedInApp.await { shadowOf(appointment).peekNextStartedActivity() != null }
            val opened = shadowOf(appointment).nextStartedActivity
            assertEquals(ReportDetailActivity::class.java.name, opened.component!!.className)
            val detail = Robolectric.buildActivity(ReportDetailActivity::class.java, opened).setup().get()
            SignedInApp.await { detail.supportActionBar!!.title == "SR-000001" }
            // The page shows the report: its appointment on its card, and the report's page (its Service_Report_Html file) in the preview
            SignedInApp.await { SignedInApp.onScreen(detail, "AP-1") }
            SignedInApp.await { detail.findViewById<WebView>(R.id.preview)?.let { shadowOf(it).lastLoadDataWithBaseURL }?.data?.contains("Service report SR-000001") == true }
            assertFalse(SignedInApp.onScreen(detail, detail.getString(R.string.report_info_no_preview)))
        }
    }

    @Test
    fun theReportPagesDownloadOpensTheReportsPdfInAViewer() {
        System.setProperty("java.vm.name", "Dalvik")
        SignedInApp().synced().use {
            val intent = Intent(RuntimeEnvironment.getApplication(), ReportDetailActivity::class.java).putExtra("report_json", """{"id":"$REPORT"}""")
            val detail = Robolectric.buildActivity(ReportDetailActivity::class.java, intent).setup().get()
            SignedInApp.await { detail.supportActionBar!!.title == "SR-000001" }

            // The menu's Download: the file that the report's Service_Report_PDF names is fetched from the server and opened in a viewer
            detail.findViewById<View>(R.id.menu).performClick()
            val popup = ShadowPopupMenu.getLatestPopupMenu()
            popup.menu.performIdentifierAction(popup.menu.getItem(0).itemId, 0)
            var viewer: Intent? = null
            SignedInApp.await { viewer = shadowOf(detail).nextStartedActivity; viewer != null }
            assertEquals(Intent.ACTION_VIEW, viewer!!.action)
            val pdf = detail.contentResolver.openInputStream(viewer!!.data!!)!!.reader().readText()
            assertTrue(pdf, pdf.startsWith("%PDF-") && pdf.contains("(Service report SR-000001)"))
        }
    }

    private companion object {
        /** AP-1 of stubs/data/api.json */
        const val APPOINTMENT = "4000000001301"
        /** SR-000001 of stubs/data/api.json, a report of AP-1 */
        const val REPORT = "4000000002101"
    }
}
