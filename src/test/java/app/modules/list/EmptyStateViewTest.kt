package app.modules.list

import android.content.Intent
import com.zoho.desk.asap.common.activities.ZDPBaseActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.DeskPortal
import start.StandIns

/** A module list's empty and error pages from home: the empty page's help link opens the module's article in the portal, the error page's button loads the list again. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeskPortal.ShadowSqlCipherFactory::class], instrumentedPackages = [DeskPortal.DATABASES, DeskPortal.SQLCIPHER])
class EmptyStateViewTest {

    @Test
    fun anEmptyListShowsTheModulesEmptyPageWhoseHelpLinkOpensItsArticleInThePortal() {
        DeskPortal().use {
            StandIns().use { stand ->
                val home = stand.home()
                // The stand-in holds no tasks
                val list = StandIns.open(home, "Tasks") as ModulesListPageFragment
                val page = list.viewBinding.emptyLay
                StandIns.idleUntil { page.root.isShown && page.msg.text.toString() == "No records" }
                assertEquals("Tasks", page.head.text.toString())

                page.help.performClick()
                var next: Intent? = null
                StandIns.idleUntil { next = shadowOf(home).nextStartedActivity; next?.component?.className == ZDPBaseActivity::class.java.name }
                val portal = Robolectric.buildActivity(ZDPBaseActivity::class.java, next).setup().get()
                StandIns.idleUntil {
                    DeskPortal.screen(portal.supportFragmentManager, "kbArticleDetailScreen")?.view?.let { DeskPortal.find(it, "Notes, attachments and tasks") } != null
                }
            }
        }
    }

    @Test
    fun aListWhoseLoadFailsShowsTheErrorPageAndItsRetryLoadsTheList() {
        StandIns().use { stand ->
            val home = stand.home()
            // The stand-in in maintenance refuses every call: the list's views don't load
            stand.api.inMaintenance = true
            val list = StandIns.open(home, "Contacts") as ModulesListPageFragment
            val page = list.viewBinding.emptyLay
            fun names() = list.contactsAdapter?.items.orEmpty().mapNotNull { it.fullName }
            StandIns.idleUntil { page.root.isShown && page.createBtn.text.toString() == "Try again" }
            stand.api.inMaintenance = false

            page.createBtn.performClick()
            StandIns.idleUntil { names() == listOf("Dana Scully", "Eli Moss") && !page.root.isShown }
        }
    }
}
