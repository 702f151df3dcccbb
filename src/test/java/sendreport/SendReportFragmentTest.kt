package sendreport

import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.notes.StringPair
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.servicereports.ReportDetailActivity
import com.zoho.platform.fsm.utils.viewUtils.ContactsCompletionView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.StandIns

// A service report's send button opens the mail screen over the report, its subject naming the
// report and its Send on the screen; sent, the server mails it.
@RunWith(RobolectricTestRunner::class)
class SendReportFragmentTest {

    @Test
    fun theReportIsSentFromTheMailScreenThatItsSendButtonOpens() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        SignedInApp().use {
            it.synced()
            StandIns.online(RuntimeEnvironment.getApplication())
            // As the appointment's reports tab opens a report
            val intent = Intent(RuntimeEnvironment.getApplication(), ReportDetailActivity::class.java)
                .putExtra("report_json", "{\"id\":\"4000000002101\",\"Name\":\"SR-000001\"}")
            val controller = Robolectric.buildActivity(ReportDetailActivity::class.java, intent).setup()
            val page = controller.get()
            SignedInApp.await { page.viewModel!!.reportLiveData.value != null }

            page.binding!!.sendReport.performClick()
            SignedInApp.await { page.supportFragmentManager.fragments.any { f -> f is SendReportFragment && f.isResumed } }
            val mail = page.supportFragmentManager.fragments.filterIsInstance<SendReportFragment>().single()
            val subject = mail.requireView().findViewById<EditText>(R.id.subject).text.toString()
            assertTrue(subject, subject.contains("SR-000001"))
            // A subject the user typed outlasts the screen pausing and resuming
            mail.requireView().findViewById<EditText>(R.id.subject).setText("Quarterly visit")
            controller.pause().resume()
            assertEquals("Quarterly visit", mail.requireView().findViewById<EditText>(R.id.subject).text.toString())
            val send = mail.requireView().findViewById<View>(R.id.send_email)
            SignedInApp.await { send.isShown }
            assertTrue(send.getGlobalVisibleRect(Rect()))

            // Sent to a recipient picked in To: the server mails it and the screen closes
            SignedInApp.await { mail.requireView().findViewById<TextView>(R.id.from).text.isNotBlank() }
            mail.requireView().findViewById<ContactsCompletionView>(R.id.toView).addObject(StringPair("Dana Scully", "dana.scully@example.com"))
            mail.requireView().findViewById<View>(R.id.send_email).performClick()
            SignedInApp.await { page.isFinishing }
            assertTrue(it.get("/fsm/v1/Emails").contains("dana.scully@example.com"))
        }
    }
}
