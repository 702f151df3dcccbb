package app.modules.list

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.startup.InitializationProvider
import app.permissions.PermissionUtils
import app.workorder.SignedInApp
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.tabs.TabLayout
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.company.create.NewCompanyActivity
import com.zoho.platform.fsm.contact.create.NewContactActivity
import com.zoho.platform.fsm.contact.create.NewModuleRecordActivity
import com.zoho.platform.fsm.contact.detail.ModulesDetailPageActivity
import com.zoho.platform.fsm.servicepart.create.NewProductActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.StandIns

/**
 * A module list's add button behind the licence check: the form of the org's layout refuses a save with its mandatory
 * field empty, then stores the record on the stand-in, and the list shows it once the form closes (a contact by its full name);
 * a task's and a reminder's page shows it under its tabs, the selected one's label readable.
 */
@RunWith(RobolectricTestRunner::class)
class ModulesListCreateTest {

    @Test
    fun aNewAccountIsRefusedWithoutItsNameThenStoredAndListed() =
        create("Companies", "Company layout pattern", NewCompanyActivity::class.java, R.id.save_company, "Accounts", "Company_Name", "Company Name", "Fabrikam")

    @Test
    fun aNewContactIsRefusedWithoutItsLastNameThenStoredAndListed() =
        create("Contacts", "Contact layout pattern", NewContactActivity::class.java, R.id.save_contact, "Contacts", "Last_Name", "Last Name", "Mulder",
            mapOf("First_Name" to "Fox"), "Fox Mulder")

    @Test
    fun aNewPartIsRefusedWithoutItsNameThenStoredAndListed() =
        create("Products", "Product Part layout pattern", NewProductActivity::class.java, R.id.save_product, "Products", "Name", "Product Name", "Heron Valve Kit",
            mapOf("SKU" to "HV-2")) { list ->
            // The add button opens its choice of a part or a service
            list.viewBinding.fabExpand.findViewById<View>(R.id.main_fab).performClick()
            list.viewBinding.fabExpand.findViewById<View>(R.id.action1_fab).performClick()
        }

    @Test
    fun aNewTaskIsRefusedWithoutItsNameThenStoredListedAndOpened() =
        create("Tasks", null, NewModuleRecordActivity::class.java, R.id.save_record, "Tasks", "Name", "Task Name", "Call the site manager",
            mapOf("Summary" to "Before the visit"), opens = true)

    @Test
    fun aNewReminderIsRefusedWithoutItsNameThenStoredListedAndOpened() =
        create("Reminders", null, NewModuleRecordActivity::class.java, R.id.save_record, "Reminders", "Reminder_Name", "Reminder Name",
            "Call Northwind about the filter order", mapOf("Summary" to "Ask for the March order"), opens = true, listedAgain = { list ->
            // The list's first request, which names the module as its view, brings the stored reminder again
            list.loadRecords("Reminders", 1)
            StandIns.idleUntil { SignedInApp.texts(list.requireView()).any { it.contains("Call Northwind about the filter order") } }
        })

    /**
     * [others] are typed beside the mandatory field; the list shows the record as [listed], then [listedAgain] runs on it;
     * with [opens] a finger on the listed record opens its page, which shows its values; [add] taps the list's add button
     */
    private fun create(entry: String, layout: String?, form: Class<out Activity>, save: Int, module: String, field: String, label: String, value: String,
                       others: Map<String, String> = emptyMap(), listed: String = value, opens: Boolean = false,
                       listedAgain: (ModulesListPageFragment) -> Unit = {},
                       add: (ModulesListPageFragment) -> Unit = { it.viewBinding.createContact.performClick() }) {
        // The host runs the manifest's androidx.startup provider, which starts WorkManager for the sync's worker.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        StandIns().use { stand ->
            val home = stand.home()
            if (layout != null) StandIns.idleUntil { PermissionUtils.getSyncData(layout).isNotEmpty() }
            val list = StandIns.open(home, entry) as ModulesListPageFragment
            StandIns.idleUntil { (list.viewBinding.rvContacts.adapter?.itemCount ?: 0) > 0 || list.viewBinding.emptyLay.root.isShown }
            add(list)
            StandIns.idleUntil { shadowOf(home).peekNextStartedActivity() != null }
            val opened = shadowOf(home).nextStartedActivity
            assertEquals(form.name, opened.component!!.className)
            val page = Robolectric.buildActivity(form, opened).setup().get()
            StandIns.idleUntil { fields(page.window.decorView).any { it.tag == field } }
            assertTrue(SignedInApp.onScreen(page, "Save"))

            ShadowToast.reset()
            page.findViewById<View>(save).performClick()
            StandIns.idleUntil { ShadowToast.getTextOfLatestToast() != null }
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(label))
            assertFalse(page.isFinishing)
            assertFalse(stand.get("/fsm/v1/$module").contains(value))

            fields(page.window.decorView).single { it.tag == field }.setText(value)
            others.forEach { (name, text) -> fields(page.window.decorView).single { it.tag == name }.setText(text) }
            page.findViewById<View>(save).performClick()
            StandIns.idleUntil { page.isFinishing }
            val stored = JSONObject(stand.get("/fsm/v1/$module")).getJSONArray("data")
            assertEquals(1, (0 until stored.length()).map { stored.getJSONObject(it) }
                .count { record -> (others + (field to value)).all { (name, text) -> record.optString(name) == text } })

            // The form's result reaches home, which started it for the list
            shadowOf(home).receiveResult(opened, shadowOf(page).resultCode, shadowOf(page).resultIntent)
            StandIns.idleUntil { SignedInApp.texts(list.requireView()).any { it.contains(listed) } }
            listedAgain(list)
            if (opens) {
                val record = ModulesListOpenTest.tapRow(home, list, listed)
                assertEquals(ModulesDetailPageActivity::class.java.name, record.component!!.className)
                val detail = Robolectric.buildActivity(ModulesDetailPageActivity::class.java, record).setup().get()
                StandIns.idleUntil { (others.values + value).all { SignedInApp.onScreen(detail, it) } }
                // The selected tab's label, white, stands on a tab row of another colour (the window under it is white; the row
                // takes its background colour as a shape's fill)
                val tabs = detail.findViewById<TabLayout>(R.id.tabs)
                val label = texts(tabs.getTabAt(tabs.selectedTabPosition)!!.view).single()
                val row = (tabs.background as? MaterialShapeDrawable)?.fillColor?.defaultColor
                assertTrue("${label.text} on $row", tabs.isShown && label.text.isNotBlank() && row != null && row != label.currentTextColor)
            }
        }
    }

    /** The text views in the view */
    private fun texts(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The text fields in the view */
    private fun fields(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
        else -> emptyList()
    }
}
