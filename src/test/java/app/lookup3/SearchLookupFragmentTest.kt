/*
 * Runs two tests: one drives a signed-in, synced app through the new-asset form and its company
 * lookup, and one checks the criteria string that CriteriaHelper.buildCriteria builds from a
 * lookup field's JSON. The first test fills the name, opens the lookup dialog, and taps the result
 * row showing the wanted text, found by a recursive search of the view tree. It then waits for the
 * dialog to close, saves, and checks the server's stored assets. The private helpers pick, shows
 * and fields each walk views depth-first.
 */
package app.lookup3

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.ListView
import androidx.startup.InitializationProvider
import app.permissions.PermissionUtils
import app.workorder.SignedInApp
import com.zoho.platform.fsm.assets.create.NewAssetActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.json.JSONArray
import org.json.JSONObject

// A form's lookup field opens the search over the looked-up module; the record picked there fills
// the field and is saved with the form.
@RunWith(RobolectricTestRunner::class)
class SearchLookupFragmentTest {

    /**
     * The waits come in a fixed order: sync data, then form ready, then dialog open, then row
     * picked, then dialog closed, then save finished.
     */
    @Test
    fun theLookupFieldPicksARecordOfItsModule() {
        // The host runs the manifest's androidx.startup provider, which starts WorkManager.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        // use closes the synced app when the block ends, even after a failed assertion. Inside the
        // block, it is that app, which is queried at the end for stored assets.
        SignedInApp().synced().use {
            // The activity is only built once the sync data kept under "Assets Meta_New" is
            // non-empty.
            SignedInApp.await { PermissionUtils.getSyncData("Assets Meta_New").isNotEmpty() }
            val activity = Robolectric.buildActivity(NewAssetActivity::class.java).setup().get()
            // Fields are looked up again on each call, since the form's views exist only once it
            // has loaded.
            SignedInApp.await { activity.binding.saveAsset.visibility == View.VISIBLE }
            // Fields are matched by tag, and first throws if no text field carries the tag.
            fields(activity.binding.assetDetail).first { it.tag == "Name" }.setText("Pump P-3")
            // A click on the Company field is what should attach the SearchLookupDialog that the
            // next wait looks for.
            fields(activity.binding.assetDetail).first { it.tag == "Company" }.performClick()

            SignedInApp.await { activity.supportFragmentManager.fragments.any { it is SearchLookupDialog } }
            // single() fails if more than one lookup dialog is attached.
            val dialog = activity.supportFragmentManager.fragments.filterIsInstance<SearchLookupDialog>().single()
            try {
                // Each poll reads the dialog's texts and retries the pick. While the dialog has no
                // view, the expression is null, and null == true keeps the wait going.
                SignedInApp.await { dialog.view?.let { SignedInApp.texts(it); pick(it, "Contoso Ltd") } == true }
            } catch (e: IllegalStateException) {
                // If the wait throws IllegalStateException, it becomes an AssertionError listing
                // the search fragment's module, field, criteria, field JSON and the view model's
                // results.
                val search = dialog.childFragmentManager.fragments.filterIsInstance<SearchLookupFragment>().firstOrNull()
                // With the activity as owner, the provider returns the activity-scoped instance
                // rather than a new one.
                val vm = androidx.lifecycle.ViewModelProvider(activity)[LookupViewModel::class.java]
                throw AssertionError("not in ${dialog.view?.let { SignedInApp.texts(it) }} search=$search module=${search?.searchModule} by=${search?.searchField} criteria=${search?.finalCriteria} field=${search?.fieldJson} results=${vm.moduleResults.value}")
            }
            // The dialog closes once the picked account is handed to the form
            SignedInApp.await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); activity.supportFragmentManager.fragments.none { it is SearchLookupDialog } }
            // Save is tapped only after the dialog is gone, so the form already holds the picked
            // record.
            activity.binding.saveAsset.performClick()

            // The test treats the activity finishing as the end of the save.
            SignedInApp.await { activity.isFinishing }
            val records = it.get("/fsm/v1/Assets")
            // The response body doubles as the failure message. The check needs both the typed
            // name and the expected id string in it.
            assertTrue(records, records.contains("Pump P-3") && records.contains("4000000001002"))
        }
    }

    // A lookup filter whose nested query comes before a plain condition keeps both, each once
    @Test
    fun theFilterKeepsTheConditionAfterANestedQuery() {
        // The query array holds three entries in order: a nested query with a static "Active"
        // condition on Status, an "and" connector, and a condition on Company whose value refers
        // to "Work_Orders___Company".
        val field = JSONObject().put("fsm_refer_from_fields", JSONObject().put("query", JSONArray()
            .put(JSONObject().put("type", "nestedquery").put("query", JSONArray().put(JSONObject()
                .put("fsm_search_type", "staticvalue").put("fsm_search_value", "Active").put("fsm_search_criteria", "Status"))))
            .put(JSONObject().put("connector", "and"))
            .put(JSONObject().put("fsm_referring_value", "Work_Orders___Company").put("fsm_search_criteria", "Company"))))
        // The second argument gives Company the id "7", and that id appears as the Company
        // condition's value in the expected string.
        val criteria = CriteriaHelper.buildCriteria(field, JSONObject().put("Company", JSONObject().put("id", "7"))).criteria
        assertEquals("(Status = 'Active') and (Company = '7')", criteria)
    }

    /** Taps the result row that shows the text; false while no row shows it */
    private fun pick(view: View, text: String): Boolean {
        // Only the ListView's attached children are searched, so a row not laid out yet gives
        // false and the wait polls again.
        if (view is ListView) {
            val i = (0 until view.childCount).firstOrNull { shows(view.getChildAt(it), text) } ?: return false
            // The child index is shifted by firstVisiblePosition to get the adapter position. For
            // example, if the first visible position is 3, child 1 is position 4, and that
            // position's item id is passed.
            return view.performItemClick(view.getChildAt(i), view.firstVisiblePosition + i, view.adapter.getItemId(view.firstVisiblePosition + i))
        }
        // The search goes depth-first and stops at the first subtree that picked a row. Views that
        // are not groups give false.
        return view is ViewGroup && (0 until view.childCount).any { pick(view.getChildAt(it), text) }
    }

    /**
     * && binds tighter than ||, so this is true for a TextView with exactly this text, or for a
     * group with such a view anywhere below it.
     */
    private fun shows(view: View, text: String): Boolean =
        view is TextView && view.text.toString() == text || view is ViewGroup && (0 until view.childCount).any { shows(view.getChildAt(it), text) }

    /** The text fields of the form */
    private fun fields(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
        else -> emptyList()
    }
}
