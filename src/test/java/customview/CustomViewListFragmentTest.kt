package customview

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.modules.list.ModulesListPageFragment
import app.workorder.SignedInApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StandIns

/** A module list behind the licence check: the filter bar's picker lists the module's views from the stand-in, and picking one lists that view's records. */
@RunWith(RobolectricTestRunner::class)
class CustomViewListFragmentTest {

    @Test
    fun pickingAViewOfTheContactsListShowsOnlyItsContacts() {
        StandIns().use { stand ->
            val home = stand.home()
            val list = StandIns.open(home, "Contacts") as ModulesListPageFragment
            StandIns.idleUntil { list.viewBinding.filterName.text.toString() == "All Contacts" && list.contactsAdapter?.itemCount == 2 }

            // The list's pager asked for the next page, which is still loading when a view is picked
            list.contactsAdapter!!.showLoadingFooter()
            list.viewBinding.contactCustomViewFilter.performClick()
            StandIns.idleUntil { home.supportFragmentManager.fragments.any { it is CustomViewListFragment && it.isResumed } }
            val picker = home.supportFragmentManager.fragments.filterIsInstance<CustomViewListFragment>().single()
            val views = SignedInApp.texts(picker.requireView())
            assertEquals(views.toString(), true, views.containsAll(listOf("All Contacts", "Northwind Contacts")))

            textView(picker.requireView(), "Northwind Contacts")!!.performClick()
            StandIns.idleUntil { list.contactsAdapter?.itemCount == 1 }
            assertEquals("Northwind Contacts", list.viewBinding.filterName.text.toString())
            assertEquals(listOf("Dana Scully"), SignedInApp.texts(list.requireView()).filter { it == "Dana Scully" || it == "Eli Moss" })
        }
    }

    private fun textView(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { textView(view.getChildAt(it), text) }
        else -> null
    }
}
