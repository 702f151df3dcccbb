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
import org.robolectric.shadows.ShadowLog
import start.StandIns

/**
 * A module list behind the licence check with more records than one page: scrolling down loads the next page below the first;
 * a list of less than a page shows each of its records once, and its layouts ask for no next page.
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
            // The first page's layouts ask for no page; the list dragged down, a screen at a time, to its end loads the next
            assertEquals(1, list.currentPage)
            val view = list.viewBinding.rvContacts
            StandIns.idleUntil {
                if (!list.isLoading) view.scrollBy(0, view.height)
                names().size == 101
            }
            assertEquals(listOf("Dana Scully", "Eli Moss") + (1..99).map { "Row $it" }, names())
        }
    }

    @Test
    fun listsThatFitOnTheScreenShowEachRowOnceWithNoLoadingRow() {
        StandIns().use { stand ->
            val home = stand.home()
            // Each opened twice: the list opened again starts from what its first opening left
            for (opening in 1..2) for ((entry, shown) in listOf("Invoices" to listOf("INV-000001 | WO-1", "INV-000002 | WO-2"), "Time Off" to listOf("TO-1"))) {
                val list = StandIns.open(home, entry) as ModulesListPageFragment
                StandIns.idleUntil { SignedInApp.texts(list.requireView()).containsAll(shown) }
                // Frames go by, with the layouts that follow the rows
                var frames = 0
                StandIns.idleUntil { frames++ == 60 }
                val what = "$entry, opening $opening"
                assertEquals(what, shown, SignedInApp.texts(list.requireView()).filter { it in shown })
                assertEquals(what, shown.size, list.viewBinding.rvContacts.adapter!!.itemCount)
                assertEquals(what, 1, list.currentPage)
            }
            assertEquals(emptyList<Any>(), ShadowLog.getLogsForTag("RecyclerView").mapNotNull { it.throwable })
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
