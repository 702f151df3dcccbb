package app.products

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.startup.InitializationProvider
import app.permissions.PermissionUtils
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.servicepart.detail.ProductDetailActivity
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// A service's Service Tasks tab on its product page lists its tasks, and the page's add button
// opens the task form, whose task is saved to the API under the service and listed.
@RunWith(RobolectricTestRunner::class)
class ServiceTasksFragmentTest {

    @Test
    fun theTaskFormAddsATaskToTheService() {
        System.setProperty("java.vm.name", "Dalvik")
        // The host runs the manifest's androidx.startup provider, which starts WorkManager for the sync's worker.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use { app ->
            // The task form is built from the Service_Tasks layout, which the sync's worker stores
            SignedInApp.await { PermissionUtils.getSyncData("Product Task layout pattern").isNotEmpty() }
            val id = ApiRecords.create("Products", JSONObject().put("Name", "Boiler Service").put("SKU", "BS-1").put("Type", "Service")
                .put("\$permissions", JSONObject().put("read", true).put("edit", true).put("delete", true)))
            ApiRecords.create("Service_Tasks", JSONObject().put("Name", "Bleed the radiators").put("Service", id))
            val intent = Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity::class.java)
                .putExtra("WO_ID", id).putExtra("WO_NAME", "Boiler Service").putExtra("Type", "Service")
            val activity = Robolectric.buildActivity(ProductDetailActivity::class.java, intent).setup().get()
            SignedInApp.awaitText(activity, "BS-1")
            val tabs = ViewModelProvider(activity)[ProductDetailViewModel::class.java].tabFragments
            val tab = tabs.filterIsInstance<ServiceTasksFragment>().single()
            activity.scrollToTab(tabs.indexOf(tab))
            SignedInApp.await { tab.view?.let { SignedInApp.texts(it).contains("Bleed the radiators") } == true }

            activity.findViewById<View>(R.id.add_tasks).performClick()
            SignedInApp.await { activity.supportFragmentManager.fragments.any { it is TaskFormFragment && fields(it.view).any { f -> f.tag == "Name" } } }
            val form = activity.supportFragmentManager.fragments.filterIsInstance<TaskFormFragment>().single()
            fields(form.view).first { it.tag == "Name" }.setText("Check the pressure")
            form.binding.taskSave.performClick()

            SignedInApp.await { tab.view?.let { SignedInApp.texts(it).contains("Check the pressure") } == true }
            val saved = app.get("/fsm/v1/Service_Tasks")
            assertTrue(saved, saved.contains("Check the pressure") && saved.contains("\"id\":\"$id\""))
        }
    }

    /** The text fields of the form */
    private fun fields(view: View?): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
        else -> emptyList()
    }
}
