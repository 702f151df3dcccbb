/*
 * Exercises the knowledge base both through KBAPIRepo directly and through the portal UI, against
 * DeskPortal's desk. The first test turns each callback-based repo call into a value with await.
 * It feeds ids from one result into the next call: root category, sections, articles, one article,
 * a vote, then feedback. The second test taps through category, section and article by their
 * visible text.
 */
package com.zoho.desk.asap.kb

import app.workorder.SignedInApp
import com.zoho.desk.asap.kb.entities.KBArticleEntity
import com.zoho.desk.asap.kb.repositorys.KBAPIRepo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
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
            // The callback may fire more than once. await completes only once the list holds more
            // than one category, and the assertion filters out the root's own name.
            val sections = await { done, fail -> repo.getCategories(roots[0].id, true, { list, _, _ -> if (list.size > 1) done(list) }, fail) }
            assertEquals(listOf("FAQs", "Getting started"), sections.map { it.name }.filter { it != "Field Service" })

            val articles = await { done, fail -> repo.getArticles("110", 1, { list, _, _ -> done(list) }, fail) }
            // mapNotNull drops articles without a title, and sorting keeps the check independent
            // of the order the list arrives in.
            assertEquals(listOf("How do I start a trip?", "Why is my work order offline?"), articles.mapNotNull { it.title }.sorted())
            val id = articles.first { it.title == "How do I start a trip?" }.id!!
            val article = await<KBArticleEntity> { done, fail -> repo.getArticle(id, false, done, fail) }
            assertTrue(article.answer!!.contains("Start Trip"))

            // Passing true casts a like.
            await<Unit> { done, fail -> repo.voteArticle(id, article.locale, true, { done(Unit) }, fail) }
            val voted = await<KBArticleEntity> { done, fail -> repo.getArticle(id, false, done, fail) }
            // The article read again after the vote counts this like. likeOrDislike 1 records that
            // this user liked it.
            assertEquals(4, voted.likeCount)
            assertEquals(1, voted.likeOrDislike)

            await<Unit> { done, fail -> repo.articleFeedback(id, article.locale, hashMapOf("feedback" to "Add screenshots"), { done(Unit) }, fail) }
            // The feedback map is sent as given, and the desk stores it as a JsonObject with a
            // "feedback" field.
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
                // The portal opens on the knowledge base's categories, so the chain of taps starts
                // from the root category's name.
                val portal = openFromHelpGuide()
                tap(awaitText(portal.window.decorView, "Field Service"))
                tap(awaitText(portal.window.decorView, "FAQs"))
                tap(awaitText(portal.window.decorView, "Why is my work order offline?"))
                idleUntil { screen(portal.supportFragmentManager, "kbArticleDetailScreen")?.view?.let { find(it, "Why is my work order offline?") } != null }
            }
        }
    }
}
