package app.modules.list

import app.notes.Pref
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity
import org.json.JSONObject
import org.robolectric.Robolectric
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StandIns

/**
 * A module list behind the licence check with more records than one page: scrolling down loads the next page below the first;
 * a list of less than a page shows each of its records.
 */
@RunWith(RobolectricTestRunner::class)
class ModulesListPagingTest {

    @Test
    fun scrollingDownAppendsTheNextPageOfContacts() {
        StandIns().use { stand ->
            val home = stand.home()
            // 99 more contacts through the stand-in's API: 101 in all, over the list's page of 100
            val rows = (1..99).joinToString(",") { """{"Last_Name":"Row $it","Full_Name":"Row $it"}""" }
            val post = URL(stand.api.baseUrl + "/fsm/v1/Contacts").openConnection() as HttpURLConnection
            post.requestMethod = "POST"
            post.doOutput = true
            post.setRequestProperty("Authorization", "Bearer " + Pref.getString("authorization", ""))
            post.setRequestProperty("x-fsm-org", StandIns.ORG)
            post.setRequestProperty("Content-Type", "application/json")
            post.outputStream.use { it.write("""{"data":[$rows]}""".toByteArray()) }
            assertEquals(201, post.responseCode)

            val list = StandIns.open(home, "Contacts") as ModulesListPageFragment
            fun names() = list.contactsAdapter?.items.orEmpty().mapNotNull { it.fullName }
            StandIns.idleUntil { names().size >= 100 }
            // Scrolled down, and up and down again while no page loads and the second page isn't there, as a user
            // would when the list was loaded again under the scroll (its views came after its first page)
            var down = false
            StandIns.idleUntil {
                if (!list.isLoading && names().size < 101) {
                    down = !down
                    list.viewBinding.rvContacts.scrollToPosition(if (down) names().size - 1 else 0)
                }
                names().size == 101
            }
            assertEquals(listOf("Dana Scully", "Eli Moss") + (1..99).map { "Row $it" }, names())
        }
    }

    @Test
    fun theRequestsListShowsEveryStoredRequest() {
        StandIns().use { stand ->
            stand.signIn()
            ApiRecords.create("Requests", JSONObject().put("Summary", "Gate sensor offline").put("Status", "New"))
            val home = Robolectric.buildActivity(ScheduleActivity::class.java, stand.syncBehindTheLicence()).setup().get()
            val list = StandIns.open(home, "Requests") as ModulesListPageFragment
            StandIns.idleUntil { SignedInApp.texts(list.requireView()).containsAll(listOf("RQ-1", "RQ-2", "RQ-3")) }
        }
    }
}
