package com.zoho.desk.asap.kb

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.storage3.SettingsFragment
import app.workorder.SignedInApp
import com.zoho.desk.asap.common.activities.ZDPBaseActivity
import com.zoho.desk.asap.kb.entities.KBArticleEntity
import com.zoho.desk.asap.kb.repositorys.KBAPIRepo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.DeskPortal
import start.DeskPortal.Companion.await
import start.StandIns.Companion.idleUntil

// The knowledge base's repository as its screens' binders call it: categories, articles, an article, votes and feedback.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeskPortal.ShadowSqlCipherFactory::class], instrumentedPackages = [DeskPortal.DATABASES, DeskPortal.SQLCIPHER])
class KnowledgeBaseTest {

    @Test
    fun aCategoryListsItsArticlesAndAnArticleOpensAndTakesAVoteAndFeedback() {
        DeskPortal().use { portal ->
            val repo = KBAPIRepo.getInstance(RuntimeEnvironment.getApplication())
            val roots = await { done, fail -> repo.getRootCategories(1, 50, { list, _, _ -> done(list) }, fail) }
            assertEquals(listOf("Field Service"), roots.map { it.name })
            val sections = await { done, fail -> repo.getCategories(roots[0].id, true, { list, _, _ -> if (list.size > 1) done(list) }, fail) }
            assertEquals(listOf("FAQs", "Getting started"), sections.map { it.name }.filter { it != "Field Service" })

            val articles = await { done, fail -> repo.getArticles("110", 1, { list, _, _ -> done(list) }, fail) }
            assertEquals(listOf("How do I start a trip?", "Why is my work order offline?"), articles.mapNotNull { it.title }.sorted())
            val id = articles.first { it.title == "How do I start a trip?" }.id!!
            val article = await<KBArticleEntity> { done, fail -> repo.getArticle(id, false, done, fail) }
            assertTrue(article.answer!!.contains("Start Trip"))

            await<Unit> { done, fail -> repo.voteArticle(id, article.locale, true, { done(Unit) }, fail) }
            val voted = await<KBArticleEntity> { done, fail -> repo.getArticle(id, false, done, fail) }
            assertEquals(4, voted.likeCount)
            assertEquals(1, voted.likeOrDislike)

            await<Unit> { done, fail -> repo.articleFeedback(id, article.locale, hashMapOf("feedback" to "Add screenshots"), { done(Unit) }, fail) }
            assertEquals("Add screenshots", portal.desk.feedbacks.single().get("feedback").asString)
        }
    }

    // The settings' help guide tile opens the portal on the knowledge base's categories (the
    // drawer passes on to its start screen); a category opens its sections, a section its
    // articles, an article its detail.
    @Test
    fun theHelpGuideTileShowsTheCategoriesAndAnArticleOpensFromItsSection() {
        DeskPortal().use {
            SignedInApp().use {
                val home = Robolectric.buildActivity(ScheduleActivity::class.java).setup().get()
                val settings = SettingsFragment()
                home.openPage(settings)
                idleUntil { settings.binding != null }
                settings.binding!!.helpGuide.performClick()
                var intent: android.content.Intent? = null
                idleUntil { intent = shadowOf(home).nextStartedActivity; intent != null }

                val portal = Robolectric.buildActivity(ZDPBaseActivity::class.java, intent).setup().get()
                tap(awaitText(portal, "Field Service"))
                tap(awaitText(portal, "FAQs"))
                tap(awaitText(portal, "Why is my work order offline?"))
                idleUntil { screen(portal.supportFragmentManager, "kbArticleDetailScreen")?.view?.let { find(it, "Why is my work order offline?") } != null }
            }
        }
    }

    private fun awaitText(activity: ZDPBaseActivity, text: String): View {
        var view: View? = null
        idleUntil { view = find(activity.window.decorView, text); view != null }
        return view!!
    }

    /** The shown text view with this text under view. */
    private fun find(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text && view.isShown) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The portal's fragment that shows the screen, at any depth. */
    private fun screen(fragments: FragmentManager, uid: String): Fragment? = fragments.fragments.firstNotNullOfOrNull {
        if (it.arguments?.getString("Z_PLATFORM_SCREEN_UID") == uid) it else screen(it.childFragmentManager, uid)
    }

    /** Taps the row that holds the view. */
    private fun tap(view: View) {
        var row: View = view
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
    }
}
