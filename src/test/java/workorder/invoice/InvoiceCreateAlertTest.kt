package workorder.invoice

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import app.modules.list.ModulesListPageFragment
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.workorder.detail.invoice.CreateInvoiceActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.StandIns

// The Invoices list's add: the work order picker's sheet lists the work orders, its search filters
// them on the API, and the picked one goes to the invoice form.
@RunWith(RobolectricTestRunner::class)
class InvoiceCreateAlertTest {

    @Test
    fun theWorkOrderFilteredAndPickedGoesToTheInvoiceForm() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        StandIns().use { stand ->
            val home = stand.home()
            val invoices = StandIns.open(home, "Invoices") as ModulesListPageFragment
            // As the list's add button does
            invoices.openCreateForModule()
            val alert = ShadowDialog.getLatestDialog()
            alert.findViewById<View>(R.id.spinner).performClick()
            val sheet = ShadowDialog.getLatestDialog()
            val list = views(RecyclerView::class.java, sheet.window!!.decorView).single()
            StandIns.idleUntil { list.adapter?.itemCount == 3 }
            views(EditText::class.java, sheet.window!!.decorView).single().setText("WO-2")
            StandIns.idleUntil { list.adapter?.itemCount == 1 && SignedInApp.texts(list).any { it.startsWith("WO-2") } }
            SignedInApp.texts(list)
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            alert.findViewById<View>(R.id.proceed).performClick()

            StandIns.idleUntil { shadowOf(home).peekNextStartedActivity() != null }
            val opened = shadowOf(home).nextStartedActivity
            assertEquals(CreateInvoiceActivity::class.java.name, opened.component!!.className)
            assertEquals("4000000001202", opened.getStringExtra("WO_ID"))
        }
    }

    /** The views of the type under the view */
    private fun <T : View> views(type: Class<T>, view: View): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view)!!)
        view is ViewGroup -> (0 until view.childCount).flatMap { views(type, view.getChildAt(it)) }
        else -> emptyList()
    }
}
