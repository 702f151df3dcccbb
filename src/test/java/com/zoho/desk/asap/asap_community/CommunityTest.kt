package com.zoho.desk.asap.asap_community

import app.workorder.SignedInApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.DeskPortal
import start.DeskPortal.Companion.openFromHelpGuide
import start.DeskPortal.Companion.screen
import start.StandIns.Companion.idleUntil

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeskPortal.ShadowSqlCipherFactory::class], instrumentedPackages = [DeskPortal.DATABASES, DeskPortal.SQLCIPHER])
class CommunityTest {

    // The settings' community tile opens the portal's community dashboard, whose pager holds the
    // categories and the recent topics.
    @Test
    fun theCommunityTileOpensTheDashboardWithTheCategoriesAndRecentTopics() {
        DeskPortal().use {
            SignedInApp().use {
                val portal = openFromHelpGuide { it.community }
                idleUntil {
                    listOf("communityCategoryListParentScreen", "communityCategoryListScreen", "communityTopicChildListScreen")
                        .all { screen(portal.supportFragmentManager, it)?.view != null }
                }
            }
        }
    }
}
