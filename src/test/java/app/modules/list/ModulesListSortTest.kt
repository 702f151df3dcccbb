/*
 * Drives the Assets list through three flows: a sort picked in SortFragment, a filter typed in
 * FilterFragment, and the filter screen paused and resumed. Each test first starts the
 * androidx.startup provider so WorkManager can run the sync's worker, then waits until
 * PermissionUtils holds the "Assets Meta_New" sync data. Only then does it open the list from home
 * and wait for the "All Assets" view with its rows. The other screens are found on the activity's
 * fragment manager once resumed and driven by clicking their views, and every outcome is polled
 * with StandIns.idleUntil rather than checked at once.
 */
package app.modules.list

import android.view.View
import android.widget.EditText
import androidx.lifecycle.Lifecycle
import androidx.startup.InitializationProvider
import app.fields.ui.FilterFragment
import app.permissions.PermissionUtils
import app.sort.SortFragment
import app.workorder.SignedInApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.StandIns

/** A module list behind the licence check, sorted from the sort screen or filtered from the filter screen: the list asks the stand-in again, in its view, and shows the new rows. */
@RunWith(RobolectricTestRunner::class)
class ModulesListSortTest {

    @Test
    fun aSortAppliedFromTheSortScreenReordersTheAssets() {
        // The host runs the manifest's androidx.startup provider, which starts WorkManager for the sync's worker.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        StandIns().use { stand ->
            val home = stand.home()
            // The fields the sort screen offers come from the module's metadata, which the sync's worker stores
            StandIns.idleUntil { PermissionUtils.getSyncData("Assets Meta_New").isNotEmpty() }
            val list = StandIns.open(home, "Assets") as ModulesListPageFragment
            // Keeps only the two asset names, in the order the view tree gives them, so the first
            // element is the row that leads.
            fun order(): List<String> = SignedInApp.texts(list.requireView()).filter { it == "Boiler B-200" || it == "Split AC S-12" }
            StandIns.idleUntil { list.viewBinding.filterName.text.toString() == "All Assets" && order().isNotEmpty() }
            // Boiler leads by default, which gives a baseline: the later check can only pass if
            // the sort really changed the order.
            assertEquals("Boiler B-200", order().first())

            list.openSortOptions()
            StandIns.idleUntil { home.supportFragmentManager.fragments.any { it is SortFragment && it.isResumed } }
            val sort = home.supportFragmentManager.fragments.filterIsInstance<SortFragment>().single()
            assertEquals("Sort by", home.supportActionBar!!.title)
            // Reads the offered fields from the adapter in its order, so the list equals exactly
            // these two names and nothing more.
            val fields = (0 until sort.adapter.count).map { sort.adapter.getItem(it) }
            assertEquals(listOf("Asset Name", "Serial Number"), fields)
            // A null view is allowed here because the click is picked by position; index 1 would
            // select Serial Number instead.
            sort.fieldList.performItemClick(null, fields.indexOf("Asset Name"), 0)
            sort.descButton.performClick()
            sort.applyButton.performClick()
            // Descending by Asset Name puts "Split AC S-12" first, because "S" sorts after "B".
            StandIns.idleUntil { order().firstOrNull() == "Split AC S-12" }
        }
    }

    @Test
    fun aFilterAppliedFromTheFilterScreenListsOnlyTheMatchingAssets() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        StandIns().use { stand ->
            val home = stand.home()
            // The filter screen's fields come from the module's metadata too (the stand-in's Asset Name is filterable)
            StandIns.idleUntil { PermissionUtils.getSyncData("Assets Meta_New").isNotEmpty() }
            val list = StandIns.open(home, "Assets") as ModulesListPageFragment
            fun rows(): List<String> = SignedInApp.texts(list.requireView()).filter { it == "Boiler B-200" || it == "Split AC S-12" }
            // Waiting for an item count of 2 ensures both rows loaded, so a single row later
            // proves the filter narrowed the list.
            StandIns.idleUntil { list.viewBinding.filterName.text.toString() == "All Assets" && list.assetsAdapter?.itemCount == 2 }

            list.openAdvancedFilter()
            // The fields are added after the screen resumes, so the wait also requires the view
            // tagged "Name".
            StandIns.idleUntil { home.supportFragmentManager.fragments.any { it is FilterFragment && it.isResumed && it.simpleFieldsLayout.findViewWithTag<View>("Name") != null } }
            val filter = home.supportFragmentManager.fragments.filterIsInstance<FilterFragment>().single()
            filter.simpleFieldsLayout.findViewWithTag<View>("Name").findViewById<EditText>(com.zoho.platform.fsm.R.id.editField).setText("S-12")
            filter.applyButton.performClick()
            // isResumed is part of the wait because the list is resumed again only after the
            // filter screen closes.
            StandIns.idleUntil { list.isResumed && rows() == listOf("Split AC S-12") }
        }
    }

    @Test
    fun theFilterScreenShowsEachFieldOnceAfterItResumes() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        StandIns().use { stand ->
            val home = stand.home()
            StandIns.idleUntil { PermissionUtils.getSyncData("Assets Meta_New").isNotEmpty() }
            val list = StandIns.open(home, "Assets") as ModulesListPageFragment
            StandIns.idleUntil { list.viewBinding.filterName.text.toString() == "All Assets" && list.assetsAdapter?.itemCount == 2 }

            list.openAdvancedFilter()
            StandIns.idleUntil { home.supportFragmentManager.fragments.any { it is FilterFragment && it.isResumed && it.simpleFieldsLayout.findViewWithTag<View>("Name") != null } }
            val filter = home.supportFragmentManager.fragments.filterIsInstance<FilterFragment>().single()
            val rows = filter.simpleFieldsLayout.childCount
            // The user leaves the app and comes back: the filter screen pauses and resumes, and loads its fields again
            home.supportFragmentManager.beginTransaction().setMaxLifecycle(filter, Lifecycle.State.STARTED).commitNow()
            home.supportFragmentManager.beginTransaction().setMaxLifecycle(filter, Lifecycle.State.RESUMED).commitNow()
            // No view marks the end of the reload, so the check waits a fixed two seconds of
            // wall-clock time before counting the rows.
            val reloaded = System.currentTimeMillis() + 2000
            StandIns.idleUntil { System.currentTimeMillis() > reloaded }
            assertEquals(rows, filter.simpleFieldsLayout.childCount)
        }
    }
}
