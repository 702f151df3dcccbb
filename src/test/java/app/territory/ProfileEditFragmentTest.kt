/*
 * Drives the profile edit end to end. The drawer header's profile button queues
 * NewProfileActivity, which the test builds from that intent. It then opens the edit fragment,
 * changes the phone field and saves. Success is judged by the API's answer for the user, polled
 * until the new number appears. The recursive fields helper collects every EditText of a view
 * tree, depth first.
 */
package app.territory

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.profile.view.NewProfileActivity
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StandIns

// Home's drawer → the profile: its edit opens the user's form from the users layout, and the save
// changes the signed-in user on the API.
@RunWith(RobolectricTestRunner::class)
class ProfileEditFragmentTest {

    @Test
    fun theProfilesEditSavesTheChangedPhoneToTheUser() {
        StandIns().use {
            val home = it.home()
            home.binding.navHeader.showProfile.performClick()
            // Robolectric records started activities without running them, so the queued intent is
            // built into an activity here.
            val profile = Robolectric.buildActivity(NewProfileActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
            // The Personal tab shows the user through the users layout
            try {
                // A timeout surfaces here as IllegalStateException. It is rethrown as an
                // AssertionError that lists the texts on screen.
                StandIns.idleUntil { SignedInApp.texts(profile).contains("Phone") }
            } catch (e: IllegalStateException) {
                throw AssertionError("not in ${SignedInApp.texts(profile)}")
            }
            profile.findViewById<View>(R.id.edit_user).performClick()

            // Looked up afresh on each call because the fragment is added later; it gives null
            // until it is present.
            fun edit() = profile.supportFragmentManager.fragments.filterIsInstance<ProfileEditFragment>().firstOrNull()
            // Waits until the form holds at least one text field, since the fields are only built
            // once the layout arrives.
            StandIns.idleUntil { edit()?.view?.findViewById<ViewGroup>(R.id.user_form)?.let { v -> fields(v).isNotEmpty() } == true }
            // Fields are matched by their tag, and first throws if no field carries "phone".
            val phone = fields(edit()!!.requireView()).first { f -> f.tag == "phone" }
            phone.setText("+91 98450 12345")
            edit()!!.requireView().findViewById<View>(R.id.save_profile).performClick()

            // Reads the first entry of the users array that the API returns for this user id.
            fun saved() = JSONObject(it.get("/fsm/v1/users/4000000000401")).getJSONArray("users").getJSONObject(0)
            try {
                StandIns.idleUntil { saved().optString("phone") == "+91 98450 12345" }
            } catch (e: IllegalStateException) {
                throw AssertionError("user ${saved()}")
            }
        }
    }

    /** The text fields of the form */
    private fun fields(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
        else -> emptyList()
    }
}
