package com.zoho.platform.fsm.requests.create

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.startup.InitializationProvider
import app.permissions.PermissionUtils
import app.workorder.SignedInApp
import com.example.dynamicfields.Formula
import com.example.dynamicfields.ObjectParser
import com.zoho.platform.fsm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

// A new request: the form comes from the request layout, a formula field computes from the typed
// numbers, and the record is saved to the API.
@RunWith(RobolectricTestRunner::class)
class NewRequestActivityTest {

    @Test
    fun theFormSavesANewRequest() {
        // The host runs the manifest's androidx.startup provider, which starts WorkManager.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            SignedInApp.await { PermissionUtils.getSyncData("Requests Meta_New").isNotEmpty() }
            val activity = Robolectric.buildActivity(NewRequestActivity::class.java).setup().get()
            SignedInApp.await { activity.binding.saveRequest.visibility == View.VISIBLE }
            val fields = activity.binding.requestDetail.let(::fields).associateBy { it.tag }
            fields.getValue("Summary").setText("Gutter cleaning")
            // Estimated_Cost is a formula field of the layout: Hours times Hourly_Rate
            fields.getValue("Hours").setText("3")
            fields.getValue("Hourly_Rate").setText("40.5")
            SignedInApp.await { fields.getValue("Estimated_Cost").text.toString().contains("121.5") }
            // Its Save shows, with its word, under the fields
            assertTrue(activity.binding.saveRequest.getGlobalVisibleRect(Rect()) && SignedInApp.texts(activity).contains(activity.getString(R.string.common_action_save)))
            activity.binding.saveRequest.performClick()

            SignedInApp.await { activity.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
            val records = it.get("/fsm/v1/Requests")
            assertTrue(records, records.contains("Gutter cleaning"))
            assertTrue(records, Regex("\"Estimated_Cost\":\"?121.5").containsMatchIn(records))
        }
    }

    // The request layout's rule (layout_rules of stubs/data/api.json) shows Due Date only for a job
    // of more than 8 hours: hidden when the form opens, shown once Hours is typed and left.
    @Test
    fun aLayoutRuleShowsTheDueDateForALongJob() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            SignedInApp.await { PermissionUtils.getSyncData("Requests Meta_New").isNotEmpty() }
            val activity = Robolectric.buildActivity(NewRequestActivity::class.java).setup().get()
            val form = activity.binding.requestDetail
            SignedInApp.await { form.findViewWithTag<View>("Requests___Due_Date")?.visibility == View.GONE }
            val hours = form.findViewWithTag<EditText>("Hours")
            hours.requestFocus()
            hours.setText("12")
            form.findViewWithTag<EditText>("Summary").requestFocus()
            SignedInApp.await { form.findViewWithTag<View>("Requests___Due_Date").visibility == View.VISIBLE }
        }
    }

    // A number field keeps to its length: the request layout gives Hourly_Rate none, so 16 digits
    // before the point; a 17th is refused, with its message.
    @Test
    fun aNumberFieldTakesNoMoreDigitsThanItsLength() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            SignedInApp.await { PermissionUtils.getSyncData("Requests Meta_New").isNotEmpty() }
            val activity = Robolectric.buildActivity(NewRequestActivity::class.java).setup().get()
            SignedInApp.await { activity.binding.requestDetail.findViewWithTag<EditText>("Hourly_Rate") != null }
            val rate = activity.binding.requestDetail.findViewWithTag<EditText>("Hourly_Rate")
            rate.setText("1234567890123456")
            rate.append("7")
            assertEquals("1234567890123456", rate.text.toString())
            assertEquals(activity.getString(com.example.dynamicfields.R.string.common_msg_field_length_exceeded_error), ShadowToast.getTextOfLatestToast())
        }
    }

    // Typing over the whole text counts only what is left: 16 digits replaced by one digit are
    // taken, with no message.
    @Test
    fun aNumberFieldTakesTypingOverItsWholeText() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            SignedInApp.await { PermissionUtils.getSyncData("Requests Meta_New").isNotEmpty() }
            val activity = Robolectric.buildActivity(NewRequestActivity::class.java).setup().get()
            SignedInApp.await { activity.binding.requestDetail.findViewWithTag<EditText>("Hourly_Rate") != null }
            val rate = activity.binding.requestDetail.findViewWithTag<EditText>("Hourly_Rate")
            rate.setText("1234567890123456")
            rate.text.replace(0, rate.length(), "9")
            assertEquals("9", rate.text.toString())
        }
    }

    // A formula field's formula with two functions adds both results.
    @Test
    fun aFormulaAddsTheResultsOfTwoFunctions() {
        val hours = object : ObjectParser {
            override fun getValueFromString(key: String) = "3"
            override fun getArray(key: String) = arrayOf<Double>()
        }
        assertEquals(5.0, Formula.execute("max(\${Requests___Hours},2)+min(\${Requests___Hours},2)", hours), 0.0)
    }

    /** The text fields of the form */
    private fun fields(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
        else -> emptyList()
    }
}
