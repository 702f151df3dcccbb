package com.zoho.desk.asap.kb

import app.workorder.SignedInApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.DeskPortal
import start.DeskPortal.Companion.awaitText
import start.DeskPortal.Companion.find
import start.DeskPortal.Companion.opaque
import start.DeskPortal.Companion.openFromHelpGuide
import start.DeskPortal.Companion.screen
import start.DeskPortal.Companion.tap
import start.StandIns.Companion.idleUntil

// The settings' FAQ tile opens the FAQ category by its permalink; a category with articles and no
// sections passes on to its article list, where an article opens over the list, hiding it; Back from it shows the list again,
// where a second article opens.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeskPortal.ShadowSqlCipherFactory::class], instrumentedPackages = [DeskPortal.DATABASES, DeskPortal.SQLCIPHER])
class FaqTest {

    @Test
    fun theFaqTileListsTheFaqArticlesAndBackFromOneShowsTheListForTheNext() {
        DeskPortal().use {
            SignedInApp().use {
                val portal = openFromHelpGuide { it.faq }
                awaitText(portal.window.decorView, "Why is my work order offline?")
                tap(awaitText(portal.window.decorView, "How do I start a trip?"))
                idleUntil { screen(portal.supportFragmentManager, "kbArticleDetailScreen")?.view?.let { find(it, "How do I start a trip?") } != null }
                // The article is presented over the list and hides it
                assertTrue(opaque(screen(portal.supportFragmentManager, "kbArticleDetailScreen")!!.requireView()))
                // The device's Back key, for an app that doesn't opt in to back-invoked callbacks
                portal.onBackPressed()
                tap(awaitText(portal.window.decorView, "Why is my work order offline?"))
                idleUntil { screen(portal.supportFragmentManager, "kbArticleDetailScreen")?.view?.let { find(it, "Why is my work order offline?") } != null }
            }
        }
    }
}
