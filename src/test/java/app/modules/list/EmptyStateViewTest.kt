package app.modules.list

import android.content.Intent
import app.workorder.SignedInApp
import com.zoho.desk.asap.common.activities.ZDPBaseActivity
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
            // The list asks for its views and its records as it opens, and both are refused: the views'
            // refusal puts the error page up, the records' (an empty answer) the empty page, whichever
            // comes last. Each opening is waited out until both have answered, so that no refused answer
            // comes after the retry's; the list is opened again while the empty page came last
            val model = ScheduleActivity.getModuleListViewModel(home)!!
            var viewsAnswered = 0
            model.getTimeOffViews().observeForever { viewsAnswered++ }
            fun opened(): ModulesListPageFragment {
                val answered = viewsAnswered
                val list = StandIns.open(home, "Time Off") as ModulesListPageFragment
                StandIns.idleUntil { viewsAnswered > answered && model.getLoading().value == false }
                return list
            }
            var list = opened()
            for (again in 1..10) if (list.viewBinding.emptyLay.createBtn.text.toString() == "Create Time Off") list = opened()
            val page = list.viewBinding.emptyLay
            assertTrue(page.root.isShown)
            assertEquals("Try again", page.createBtn.text.toString())
            stand.api.inMaintenance = false

            page.createBtn.performClick()
            StandIns.idleUntil { SignedInApp.texts(list.requireView()).contains("TO-1") && !page.root.isShown }
        }
    }
}
