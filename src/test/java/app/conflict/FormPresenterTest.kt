/*
 * Builds a FormPresenter on a bare AppCompatActivity for a transition whose layout carries only an
 * id, with a listener that records each id passed to onLayoutSelected and leaves every other
 * callback empty. Calling show() must ask for that one layout and leave the dialog's loading view
 * visible.
 */
package app.conflict

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.notes.Record
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.data.model.offline.source.main.GarteLor
import com.zoho.platform.fsm.data.model.offline.source.main.YetToGarteLor
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

// A blueprint transition whose layout is named by its id alone: the form asks for the layout and
// shows its loading until the layout's sections arrive.
@RunWith(RobolectricTestRunner::class)
class FormPresenterTest {

    @Test
    fun aTransitionFormShowsItsLoadingWhileItsLayoutIsFetched() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Holds the layout ids in call order, so a repeated request shows up as a second entry and
        // fails the list comparison.
        val asked = ArrayList<String>()
        val transition = JSONObject().put("name", "Start Work").put("layout", JSONObject().put("id", "4000000009001"))
        val form = FormPresenter(screen, transition, JSONObject().put("id", "4000000001301"), null, false).setListener(object : FormPresenter.TransitionListener {
            override fun onSaveSuccess(saId: String) {}
            override fun onTransitionReady(data: JSONObject?, transitionData: JSONObject) {}
            override fun onLayoutSelected(layoutId: String) { asked.add(layoutId) }
            override fun openServiceReport() {}
            override fun dismiss() {}
            override fun getCurrentRecords(): ArrayList<Record>? = null
            override fun getYetToJobSheets(): List<YetToGarteLor>? = null
            override fun showJobSheetsTab() {}
            override fun getJobSheets(): List<GarteLor>? = null
            override fun refreshFields() {}
        })
        form.show()
        // The exact list means one request, for the transition's layout id, made within show()
        // itself with no idling first.
        assertEquals(listOf("4000000009001"), asked)
        assertEquals(View.VISIBLE, FormPresenter.getDialog(form).findViewById<View>(R.id.loading).visibility)
    }
}
