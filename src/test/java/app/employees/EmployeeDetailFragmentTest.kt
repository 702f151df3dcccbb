package app.employees

import app.modules.list.ModulesListPageFragment
import app.users.list.UsersListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zoho.platform.fsm.R
import feed.list.RecordAdapters
import app.workorder.SignedInApp
import com.zoho.platform.fsm.profile.users.detail.UserDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StandIns

// Home's drawer → Users: the org's users from the API; a row opens the user's page, whose overview
// shows the user and the territory, crew and skill of the user's service resource, each once.
@RunWith(RobolectricTestRunner::class)
class EmployeeDetailFragmentTest {

    @Test
    fun theUsersModuleOpensAUsersPageWithTheServiceResourcesTerritoryCrewAndSkill() {
        StandIns().use {
            val home = it.home()
            val list = StandIns.open(home, "Users") as ModulesListPageFragment
            val rows = list.viewBinding.rvContacts
            // The row that shows the user, as the list draws it
            fun row() = (0 until rows.childCount).map { i -> rows.getChildViewHolder(rows.getChildAt(i)) }
                .filterIsInstance<UsersListAdapter.ViewHolder>().firstOrNull { row -> row.binding.userName.text.toString() == "Ben Ortiz" }
            StandIns.idleUntil { SignedInApp.texts(home).contains("Ben Ortiz") && row() != null }
            row()!!.binding.rowFG.performClick()
            val opened = shadowOf(home).nextStartedActivity
            assertEquals(UserDetailActivity::class.java.name, opened.component!!.className)
            val page = Robolectric.buildActivity(UserDetailActivity::class.java, opened).setup().get()
            // The user and the skill chips as drawn; the territory and crew rows as their lists hold them
            fun listed(list: Int, lookup: String) = (page.findViewById<RecyclerView>(list).adapter as? RecordAdapters.RecordAdapter)
                ?.currentList?.map { row -> row.optJSONObject(lookup)?.optString("name") }.orEmpty()
            StandIns.idleUntil {
                SignedInApp.texts(page).containsAll(listOf("- tech@example.com", "HVAC repair")) &&
                    listed(R.id.territory_list, "Territory").isNotEmpty() && listed(R.id.crew_list, "Crew").isNotEmpty()
            }
            // Each crew, skill and territory once, however long the page stays open
            val settled = System.currentTimeMillis() + 3000
            StandIns.idleUntil { System.currentTimeMillis() > settled }
            assertEquals(listOf("North Zone"), listed(R.id.territory_list, "Territory"))
            assertEquals(listOf("Install Crew"), listed(R.id.crew_list, "Crew"))
            assertEquals(1, SignedInApp.texts(page).count { it == "HVAC repair" })
        }
    }
}
