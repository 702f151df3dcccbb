package workorder.invoice

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.workorder.SignedInApp
import com.google.android.material.tabs.TabLayout
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// A work order's Invoices tab lists the invoices linked to it, with the finance org's figures, once
// a Retry after a failed load succeeds.
@RunWith(RobolectricTestRunner::class)
class InvoiceListFragmentTest {

    @Test
    fun theInvoicesTabListsTheWorkOrdersInvoicesAfterARetry() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        SignedInApp().synced().use {
            val intent = Intent(RuntimeEnvironment.getApplication(), WoDetailActivity::class.java)
                .putExtra("WO_ID", "4000000001201").putExtra("WO_NAME", "WO-1")
            val activity = Robolectric.buildActivity(WoDetailActivity::class.java, intent).setup().get()
            SignedInApp.texts(activity)
            val tab = activity.supportFragmentManager.fragments.filterIsInstance<InvoiceListFragment>().single()
            val model = WoDetailActivity.getWorkOrderViewModel()
            activity.findViewById<TabLayout>(R.id.tabs).getTabAt(model.fragments.indexOf(tab))!!.select()
            // The page's own load lists the invoices; a pull to refresh then fails (the server in maintenance): the tab
            // shows its error page
            SignedInApp.await { tab.view?.let { view -> SignedInApp.texts(view).contains("INV-000001") } == true }
            it.api.inMaintenance = true
            val refresh = tab.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
            (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            SignedInApp.await { tab.view?.let { view -> SignedInApp.texts(view).contains("Try again") } == true }
            it.api.inMaintenance = false

            try {
                SignedInApp.await {
                    tab.view?.let { view ->
                        // Retry loads again, as a user would (again while a load fails on a loaded machine); the
                        // page's message above it ends in "try again" too
                        ArrayList<View>().also { view.findViewsWithText(it, "Try again", View.FIND_VIEWS_WITH_TEXT) }
                            .firstOrNull { it.isShown && it is Button }?.performClick()
                        SignedInApp.texts(view).containsAll(listOf("INV-000001", "$ 250.00"))
                    } == true
                }
            } catch (e: IllegalStateException) {
                throw AssertionError("not in ${tab.view?.let { SignedInApp.texts(it) }}")
            }
        }
    }
}
