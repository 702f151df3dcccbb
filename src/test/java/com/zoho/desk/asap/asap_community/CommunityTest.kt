package com.zoho.desk.asap.asap_community

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.zoho.desk.asap.api.response.CommunityTopic
import com.zoho.desk.asap.asap_community.entities.TopicEntity
import com.zoho.desk.asap.asap_community.repositorys.CommunityAPIRepo
import com.zoho.desk.asap.common.R
import com.zoho.desk.platform.sdk.view.R as ViewR
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import app.workorder.SignedInApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import start.DeskPortal
import start.DeskPortal.Companion.await
import start.DeskPortal.Companion.awaitText
import start.DeskPortal.Companion.find
import start.DeskPortal.Companion.openFromHelpGuide
import start.DeskPortal.Companion.screen
import start.DeskPortal.Companion.tap
import start.StandIns.Companion.idleUntil

// The community's repository as its screens' binders call it: a topic posted in a category, listed, and replied to.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeskPortal.ShadowSqlCipherFactory::class], instrumentedPackages = [DeskPortal.DATABASES, DeskPortal.SQLCIPHER])
class CommunityTest {

    @Test
    fun aPostedTopicIsListedInItsCategoryAndTakesAReply() {
        DeskPortal().use {
            val repo = CommunityAPIRepo.getInstance(RuntimeEnvironment.getApplication())
            val posted = await<CommunityTopic> { done, fail ->
                repo.addEditTopic(done, fail, null, "Parts for the X200 boiler", "<p>Where do you order them?</p>",
                    "QUESTION", "510", false, listOf("parts"), emptyList(), true, true)
            }
            val topics = await<List<TopicEntity>> { done, fail ->
                repo.getTopics(categoryId = "510", from = 1, onSuccess = { list, _, _ -> done(list) }, onFailure = fail)
            }
            assertEquals(listOf("Parts for the X200 boiler", "Best way to plan a day of jobs?"), topics.map { it.subject })

            await<Any> { done, fail ->
                repo.addOrUpdateComment(posted.id, null, null, null, false, hashMapOf("content" to "<p>From the wholesaler.</p>"), done, fail)
            }
            val comments = await<List<String?>> { done, fail -> repo.getTopicComments(1, posted.id!!, { list, _ -> done(list.map { it.content }) }, fail) }
            assertEquals(listOf("<p>From the wholesaler.</p>"), comments)
        }
    }

    // The settings' community tile opens the portal's community dashboard, whose pager holds the
    // categories and the recent topics; a category lists its sub-categories, then its sticky posts;
    // a sub-category's row opens its topics, under a top bar whose menu button opens the side menu;
    // a topic's row opens its detail with its content and replies.
    @Test
    fun theCommunityTileOpensTheDashboardWithTheSubCategoriesAndTheirTopics() {
        DeskPortal().use {
            SignedInApp().use {
                val portal = openFromHelpGuide { it.community }
                idleUntil {
                    listOf("communityCategoryListParentScreen", "communityCategoryListScreen", "communityTopicChildListScreen")
                        .all { screen(portal.supportFragmentManager, it)?.view != null }
                }
                // The stand-in's lone root category hands the dashboard on to its sub-categories.
                idleUntil { screen(portal.supportFragmentManager, "communitySubCategoryCollapseListScreen")?.view != null }
                val categoryList = screen(portal.supportFragmentManager, "communitySubCategoryCollapseListScreen")!!.requireView()
                awaitText(categoryList, "Tips and tricks")
                // It takes the dashboard's title with it
                awaitText(categoryList, portal.getString(R.string.DeskPortal_Dashboard_community_title))
                // The root category's sticky post follows its sub-category on the window, under its header, and opens its topic
                val stickyPost = awaitText(categoryList, "Welcome to the community")
                assertTrue(listOf("Tips and tricks", "Sticky post", "Welcome to the community").all { SignedInApp.onScreen(portal, it) })
                tap(stickyPost)
                idleUntil { screen(portal.supportFragmentManager, "communityTopicDetailScreen")?.view?.let { find(it, "Welcome to the community") } != null }
                portal.onBackPressedDispatcher.onBackPressed()
                idleUntil { screen(portal.supportFragmentManager, "communitySubCategoryCollapseListScreen")?.view != null }
                tap(awaitText(screen(portal.supportFragmentManager, "communitySubCategoryCollapseListScreen")!!.requireView(), "Tips and tricks"))
                idleUntil { screen(portal.supportFragmentManager, "communityTopicCollapseListScreen")?.view != null }
                val list = screen(portal.supportFragmentManager, "communityTopicCollapseListScreen")!!.requireView()
                // The list's top bar shows its category's name, and its menu button opens the portal's side menu
                awaitText(list, "Tips and tricks")
                val drawer = portal.window.decorView.findViewById<DrawerLayout>(ViewR.id.z_platform_drawer_layout)
                tap(awaitText(list, "Menu"))
                assertTrue(SignedInApp.onScreen(portal, portal.getString(R.string.DeskPortal_Dashboard_addticket_title)))
                assertTrue(drawer.isDrawerOpen(GravityCompat.START))
                drawer.closeDrawer(GravityCompat.START, false)
                tap(awaitText(list, "Best way to plan a day of jobs?"))
                idleUntil { screen(portal.supportFragmentManager, "communityTopicDetailScreen")?.view?.let { find(it, "Best way to plan a day of jobs?") } != null }
                // The topic shows its content, and its replies button lists the reply the stand-in holds
                val detail = screen(portal.supportFragmentManager, "communityTopicDetailScreen")!!.requireView()
                awaitText(detail, "How do you order your appointments?")
                tap(awaitText(detail, "Replies"))
                idleUntil { screen(portal.supportFragmentManager, "communityTopicCommentListScreen")?.view != null }
                val replies = screen(portal.supportFragmentManager, "communityTopicCommentListScreen")!!.requireView()
                awaitText(replies, "Replies")
                awaitText(replies, "I start with the farthest job and work my way back.")
                assertTrue(listOf("Field Technician", "I start with the farthest job and work my way back.").all { SignedInApp.onScreen(portal, it) })

                // Back leads down to the first screen, which the dashboard opened in its own place: there it closes the portal, as on the FAQ list
                for (under in listOf("communityTopicDetailScreen", "communityTopicCollapseListScreen", "communitySubCategoryCollapseListScreen")) {
                    portal.onBackPressed()
                    idleUntil { screen(portal.supportFragmentManager, under)?.view?.isShown == true }
                }
                portal.onBackPressed()
                idleUntil { portal.isFinishing }
            }
        }
    }
}
