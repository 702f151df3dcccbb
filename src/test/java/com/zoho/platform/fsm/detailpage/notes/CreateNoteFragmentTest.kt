package com.zoho.platform.fsm.detailpage.notes

import android.content.Intent
import android.view.View
import android.widget.EditText
import app.modules.list.ModulesListOpenTest
import app.modules.list.ModulesListPageFragment
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.google.android.material.tabs.TabLayout
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.contact.detail.ModulesDetailPageActivity
import com.zoho.platform.fsm.detailpage.notes.usertag.UserTagEditText
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import start.StandIns

// A note added from a work order's Notes tab: the add button opens the note form, saving it adds
// the note to the work order on the API, and the tab lists it with its creator. A task opened from
// home takes a note the same way, by finger.
@RunWith(RobolectricTestRunner::class)
class CreateNoteFragmentTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aTasksNotesTabPlusOpensTheEditorAndTheNoteIsStored() {
        StandIns().use { stand ->
            stand.signIn()
            val task = ApiRecords.create("Tasks", JSONObject().put("Name", "Call the site manager"))
            val home = Robolectric.buildActivity(ScheduleActivity::class.java, stand.syncBehindTheLicence()).setup().get()
            val page = Robolectric.buildActivity(ModulesDetailPageActivity::class.java,
                ModulesListOpenTest.tapRow(home, StandIns.open(home, "Tasks") as ModulesListPageFragment, "Call the site manager")).setup().get()
            StandIns.idleUntil { SignedInApp.texts(page).contains("Notes") }
            SignedInApp.tap(page.findViewById(R.id.tabs), "Notes")
            val add = page.findViewById<View>(R.id.addNote)
            StandIns.idleUntil { SignedInApp.onScreen(page, page.getString(R.string.common_intro_notes)) && add.isShown && add.scaleX == 1f }
            SignedInApp.png(add, "task-notes")
            SignedInApp.tap(add)
            var form: CreateNoteFragment? = null
            StandIns.idleUntil {
                form = page.supportFragmentManager.fragments.filterIsInstance<CreateNoteFragment>().firstOrNull()
                form?.isResumed == true
            }
            form!!.requireView().findViewById<EditText>(R.id.titleField).setText("Gate code 4411")
            // A mention typed in the content is the query token that asks for suggestions
            val content = form!!.requireView().findViewById<UserTagEditText>(R.id.user_tag_text).getEdittext()
            content.setText("Ask @An")
            content.setSelection(content.length())
            assertEquals("@An", content.getQueryTokenIfValid()?.tokenString)
            content.setText("")
            // The editor slides in, with its Save
            StandIns.idleUntil { form!!.requireView().animation == null }
            assertTrue(SignedInApp.onScreen(page, "Save"))
            SignedInApp.png(add, "task-note-editor")
            SignedInApp.tap(form!!.requireView().findViewById(R.id.save))
            StandIns.idleUntil { stand.get("/fsm/v1/Tasks/$task/Notes").contains("Gate code 4411") }
        }
    }

    @Test
    fun aSavedNoteIsAddedToTheWorkOrderAndListed() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        SignedInApp().synced().use {
            val id = ApiRecords.create("Work_Orders", JSONObject().put("Name", "WO-7").put("Status", "New"))
            val intent = Intent(RuntimeEnvironment.getApplication(), WoDetailActivity::class.java)
                .putExtra("WO_ID", id).putExtra("WO_NAME", "WO-7")
            val activity = Robolectric.buildActivity(WoDetailActivity::class.java, intent).setup().get()
            SignedInApp.texts(activity)
            val tab = activity.supportFragmentManager.fragments.filterIsInstance<NotesListFragment>().single()
            activity.findViewById<TabLayout>(R.id.tabs).getTabAt(WoDetailActivity.getWorkOrderViewModel().fragments.indexOf(tab))!!.select()
            SignedInApp.texts(activity)
            // A work order without notes: the tab says so
            SignedInApp.await { SignedInApp.onScreen(activity, activity.getString(R.string.common_intro_notes)) }

            activity.findViewById<View>(R.id.add_wo_notes).performClick()
            var form: CreateNoteFragment? = null
            SignedInApp.await {
                form = activity.supportFragmentManager.fragments.filterIsInstance<CreateNoteFragment>().firstOrNull()
                form?.isResumed == true
            }
            form!!.requireView().findViewById<EditText>(R.id.titleField).setText("Gate code 4411")
            assertTrue(SignedInApp.onScreen(activity, "Save"))
            form!!.requireView().findViewById<View>(R.id.save).performClick()

            SignedInApp.await { it.get("/fsm/v1/Work_Orders/$id/Notes").contains("Gate code 4411") }
            try {
                // with its creator, the signed-in user, as the server gives it
                SignedInApp.await { tab.view?.let { SignedInApp.texts(it).containsAll(listOf("Gate code 4411", "Asha Rao")) } == true }
            } catch (e: IllegalStateException) {
                throw AssertionError("not in ${tab.view?.let { SignedInApp.texts(it) }}")
            }
        }
    }
}
