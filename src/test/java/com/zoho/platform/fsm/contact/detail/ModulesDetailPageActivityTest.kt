/*
 * Walks from home to a crew's detail page under Robolectric. Each started activity is taken from
 * the intent its predecessor recorded and built by hand. The test waits on view state between
 * steps, then selects the second tab and waits for both member names to appear.
 */
package com.zoho.platform.fsm.contact.detail

import android.view.View
import com.google.android.material.tabs.TabLayout
import app.territory.WorkResourcesFragment
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.profile.view.NewProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StandIns

// Home's drawer → the profile → its Work tab: the signed-in user's crew opens the crew's page, whose
// members tab names the crew's service resources from the API.
@RunWith(RobolectricTestRunner::class)
class ModulesDetailPageActivityTest {

    @Test
    fun theProfilesCrewOpensTheCrewsPageWithItsMembers() {
        StandIns().use {
            val home = it.home()
            home.binding.navHeader.showProfile.performClick()
            // Robolectric only records started intents. nextStartedActivity consumes the one the
            // header click fired, and setup() drives the activity through create, start and
            // resume.
            val profile = Robolectric.buildActivity(NewProfileActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
            // The Work fragment sits in a child fragment manager. It is looked up again on each
            // call because it attaches only after the profile loads.
            fun work() = profile.supportFragmentManager.fragments.flatMap { f -> f.childFragmentManager.fragments }
                .filterIsInstance<WorkResourcesFragment>().firstOrNull()
            // Waits until the crew view shows at least one child, so getChildAt(0) below cannot be
            // null.
            StandIns.idleUntil { work()?.crewView?.let { v -> v.visibility == View.VISIBLE && v.childCount > 0 } == true }
            work()!!.crewView.getChildAt(0).performClick()

            val opened = shadowOf(profile).nextStartedActivity
            assertEquals(ModulesDetailPageActivity::class.java.name, opened.component!!.className)
            val crew = Robolectric.buildActivity(ModulesDetailPageActivity::class.java, opened).setup().get()
            // The members tab, as a tap on it shows it
            StandIns.idleUntil { crew.findViewById<TabLayout>(R.id.tabs).tabCount > 1 }
            // The wait above guarantees tabCount > 1, so getTabAt(1) exists.
            crew.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
            // A wait that ends in IllegalStateException becomes an assertion failure naming the
            // texts actually on screen.
            try {
                StandIns.idleUntil { SignedInApp.texts(crew).containsAll(listOf("Ben Ortiz", "Asha Rao")) }
            } catch (e: IllegalStateException) {
                throw AssertionError("members not in ${SignedInApp.texts(crew)}")
            }
        }
    }
}
