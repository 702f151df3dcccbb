package form

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.workorder.SignedInApp
import com.zoho.platform.fsm.requests.detail.RequestDetailActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import request.detail.fragment.RequestDetailFragment

// The read-only form of a request's detail page: the request layout's fields with the record's values.
@RunWith(RobolectricTestRunner::class)
class ReadFormViewTest {

    @Test
    fun theDetailPageShowsTheRecordInTheReadForm() {
        SignedInApp().synced().use {
            val intent = Intent(RuntimeEnvironment.getApplication(), RequestDetailActivity::class.java)
                .putExtra("WO_ID", "4000000001401").putExtra("WO_NAME", "RQ-1")
            val activity = Robolectric.buildActivity(RequestDetailActivity::class.java, intent).setup().get()
            var page: RequestDetailFragment? = null
            SignedInApp.await {
                // The page fragment is searched through child managers too, via fragments, and is
                // re-read on each poll because it may not be attached yet.
                page = fragments(activity.supportFragmentManager).filterIsInstance<RequestDetailFragment>().firstOrNull()
                page != null && page!!.binding.readForm.getChildAt(0) is ReadFormView
            }
            val texts = SignedInApp.texts(page!!.binding.readForm)
            // containsAll checks labels and values in any order, and the full text list is the
            // failure message.
            assertTrue(texts.toString(), texts.containsAll(listOf("Email", "dana@northwind.example.com", "Summary", "Water leak in basement")))
        }
    }

    /** The fragments of the manager and of their children */
    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + if (it.isAdded) fragments(it.childFragmentManager) else emptyList() }
}
