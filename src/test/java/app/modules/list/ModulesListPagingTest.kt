package app.modules.list

import app.notes.Pref
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StandIns

/** A module list behind the licence check with more records than one page: scrolling down loads the next page below the first. */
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
}
