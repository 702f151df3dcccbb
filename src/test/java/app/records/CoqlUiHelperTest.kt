/*
 * Builds an address card with CoqlUiHelper.createItemView from a JSON record that has Address_Name
 * and City. The card is set as the content of a bare AppCompatActivity, and the test checks that
 * its cardName view is visible and holds the Address_Name value.
 */
package app.records

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zoho.platform.fsm.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

// The record selector's card of an address, as the COQL repository fetches it from the Addresses module.
@RunWith(RobolectricTestRunner::class)
class CoqlUiHelperTest {

    @Test
    fun anAddressCardIsTitledByItsAddressName() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val address = JSONObject().put("id", "4000000003101").put("Address_Name", "Main Office").put("City", "Pune")
        // Address_Name is listed first among the fields passed for the Addresses module.
        val card = CoqlUiHelper().createItemView(FrameLayout(screen), address, "Addresses", listOf("Address_Name", "City"), screen)
        screen.setContentView(card)
        val title = card.findViewById<TextView>(R.id.cardName)
        assertEquals(View.VISIBLE, title.visibility)
        assertEquals("Main Office", title.text.toString())
    }
}
