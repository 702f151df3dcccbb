package app.appointment.overview

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.notes.Record
import com.zoho.platform.fsm.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The agents list of an appointment's map sheet: one row for each agent, named by the agent.
@RunWith(RobolectricTestRunner::class)
class AgentsAdapterTest {

    @Test
    fun theMapSheetsAgentsListNamesEachAgent() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The agents as the appointment's view model hands them to the sheet: each user's location record, labelled with the user's name
        val agents = LinkedHashMap<String, Record>()
        for ((id, name) in listOf("4000000000401" to "Asha Rao", "4000000000402" to "Ben Ortiz")) {
            agents[id] = Record("User_Locations").apply { setLabel(name) }
        }
        val list = RecyclerView(screen)
        list.layoutManager = LinearLayoutManager(screen)
        list.adapter = AgentsAdapter(screen, agents)
        screen.setContentView(list)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Asha Rao", "Ben Ortiz"), (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.participant_name).text.toString() })
    }
}
