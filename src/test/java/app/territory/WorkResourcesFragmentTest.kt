package app.territory

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import app.employees.ServiceResourceFormFragment
import app.lookup3.SearchLookupFragment
import app.workorder.SignedInApp
import com.google.android.material.tabs.TabLayout
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.profile.view.NewProfileActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StandIns

// Home's drawer → the profile → its Work tab: the territory add opens the territory form, the
// Territory lookup picks one, and the save links it to the signed-in user's service resource; the
// form closes and the Work tab lists the territory beside the one held before.
@RunWith(RobolectricTestRunner::class)
class WorkResourcesFragmentTest {

    @Test
    fun theWorkTabsAddLinksAPickedTerritoryToTheServiceResourceAndListsIt() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        StandIns().use {
            val home = it.home()
            home.binding.navHeader.showProfile.performClick()
            val profile = Robolectric.buildActivity(NewProfileActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
            fun work() = profile.supportFragmentManager.fragments.flatMap { f -> f.childFragmentManager.fragments }
                .filterIsInstance<WorkResourcesFragment>().firstOrNull()
            // The add button works once the territories are shown, and the Skills card shows once the skills are: the three lists
            // come in any order, and till the skills do, a loading placeholder stands in the Skills heading's place under its id
            StandIns.idleUntil { work()?.let { w -> w.newTerritoryButton.hasOnClickListeners() && w.skillCard.visibility == View.VISIBLE } == true }
            assertEquals("Skills", work()!!.requireView().findViewById<TextView>(R.id.skill_head).text.toString())
            work()!!.newTerritoryButton.performClick()

            fun form() = profile.supportFragmentManager.fragments.filterIsInstance<ServiceResourceFormFragment>().firstOrNull()
            StandIns.idleUntil { form()?.view?.findViewById<ViewGroup>(R.id.terr_form)?.let { v -> fields(v).isNotEmpty() } == true }
            fields(form()!!.requireView()).first { f -> f.tag == "Territory" }.performClick()
            StandIns.idleUntil { profile.supportFragmentManager.fragments.any { f -> f is SearchLookupFragment } }
            val search = profile.supportFragmentManager.fragments.filterIsInstance<SearchLookupFragment>().single()
            try {
                StandIns.idleUntil { search.view?.let { v -> pick(v, "North Zone") } == true }
            } catch (e: IllegalStateException) {
                throw AssertionError("not in ${search.view?.let { v -> SignedInApp.texts(v) }}")
            }
            StandIns.idleUntil { profile.supportFragmentManager.fragments.none { f -> f is SearchLookupFragment } }
            // The picked territory reaches the form (a save before it does is refused: Territory is mandatory)
            StandIns.idleUntil { fields(form()!!.requireView()).any { f -> f.text.toString() == "North Zone" } }
            form()!!.requireView().findViewById<View>(R.id.save_terr).performClick()

            // The stand-in holds the link of the signed-in user's service resource (Asha Rao) to North Zone
            fun linked() = JSONObject(it.get("/fsm/v1/Service_Resource_X_Territory")).getJSONArray("data").let { a ->
                (0 until a.length()).map { i -> a.getJSONObject(i) }.filter { r -> r.optJSONObject("Territory")?.optString("id") == "4000000002501" }
                    .map { r -> r.optJSONObject("Service_Resource")?.optString("id") ?: r.optString("Service_Resource") } }
            try {
                StandIns.idleUntil { linked().contains("4000000001401") }
            } catch (e: IllegalStateException) {
                throw AssertionError("links to North Zone: ${linked()}")
            }
            assertEquals(listOf("4000000001402", "4000000001401"), linked())
            // Back on the profile, its Work tab lists the territory beside the one held before
            StandIns.idleUntil { form() == null && profile.findViewById<TabLayout>(R.id.tab_layout) != null }
            profile.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
            StandIns.idleUntil { SignedInApp.onScreen(profile, "North Zone") }
            assertTrue(SignedInApp.texts(profile).contains("Harbour District"))
            // Shown again, the list keeps one spacing between its rows
            assertEquals(1, work()!!.territoryView.itemDecorationCount)
        }
    }

    /** Taps the result row that shows the text; false while no row shows it */
    private fun pick(view: View, text: String): Boolean {
        if (view is ListView) {
            val i = (0 until view.childCount).firstOrNull { shows(view.getChildAt(it), text) } ?: return false
            return view.performItemClick(view.getChildAt(i), view.firstVisiblePosition + i, view.adapter.getItemId(view.firstVisiblePosition + i))
        }
        return view is ViewGroup && (0 until view.childCount).any { pick(view.getChildAt(it), text) }
    }

    private fun shows(view: View, text: String): Boolean =
        view is TextView && view.text.toString() == text || view is ViewGroup && (0 until view.childCount).any { shows(view.getChildAt(it), text) }

    /** The text fields of the form */
    private fun fields(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
        else -> emptyList()
    }
}
