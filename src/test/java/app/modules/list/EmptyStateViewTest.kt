package app.modules.list

import android.content.Intent
import app.workorder.SignedInApp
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
            // The stand-in in maintenance refuses every call: the list's views don't load (home's sync
            // keeps no views of the Time Off module, so the list asks for them as it opens)
            stand.api.inMaintenance = true
            var list = StandIns.open(home, "Time Off") as ModulesListPageFragment
            // The list's records request fails too, and its empty answer may put the empty page over the
            // error page: the list is opened again until the error page shows
            StandIns.idleUntil {
                val shown = list.viewBinding.emptyLay.createBtn.text.toString()
                if (shown == "Create Time Off") list = StandIns.open(home, "Time Off") as ModulesListPageFragment
                list.viewBinding.emptyLay.root.isShown && shown == "Try again"
            }
            val page = list.viewBinding.emptyLay
            stand.api.inMaintenance = false

            page.createBtn.performClick()
            StandIns.idleUntil { SignedInApp.texts(list.requireView()).contains("TO-1") && !page.root.isShown }
        }
    }
}
