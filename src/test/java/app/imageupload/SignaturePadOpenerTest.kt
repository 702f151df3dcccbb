/*
 * Signs in with a synced SignedInApp, opens the new-asset form and names the asset. It then opens
 * the signature sheet from the form's add_sign view and strokes the pad with synthetic touch
 * events. The first test saves the stroke, waits for the upload dialog to close, saves the asset
 * and checks that its attachment's file id can be downloaded from the stub. The second clears the
 * pad before saving and expects no attachment. Both find views by walking the form's view tree
 * with views and fields.
 */
package app.imageupload

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.startup.InitializationProvider
import app.permissions.PermissionUtils
import app.workorder.SignedInApp
import com.github.gcacace.signaturepad.views.SignaturePad
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.assets.create.NewAssetActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

// A form's signature field: the pad opens, the drawn signature is uploaded to the file store and
// saved with the record.
@RunWith(RobolectricTestRunner::class)
class SignaturePadOpenerTest {

    @Test
    fun aDrawnSignatureIsUploadedAndSavedWithTheRecord() {
        // The host runs the manifest's androidx.startup provider, which starts WorkManager.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        // use closes the signed-in app when the block ends, even on failure, and it is also the
        // stub queried through get.
        SignedInApp().synced().use {
            // The form's fields come from the synced asset metadata, so the page is opened only
            // after that metadata is stored.
            SignedInApp.await { PermissionUtils.getSyncData("Assets Meta_New").isNotEmpty() }
            val activity = Robolectric.buildActivity(NewAssetActivity::class.java).setup().get()
            // The Save button becoming visible is the sign that the form's fields are built.
            SignedInApp.await { activity.binding.saveAsset.visibility == View.VISIBLE }
            fields(activity.binding.assetDetail).first { it.tag == "Name" }.setText("Pump P-4")
            // single fails if no view, or more than one, has this id and a click listener.
            views(activity.binding.assetDetail).single { it.id == R.id.add_sign && it.hasOnClickListeners() }.performClick()

            val sheet = ShadowDialog.getLatestDialog()!!
            val pad = sheet.findViewById<SignaturePad>(R.id.signature_pad)
            SignedInApp.texts(sheet.window!!.decorView)
            val t = SystemClock.uptimeMillis()
            // All events share downTime t. The stroke starts at (10, 10) and moves ten times, 20
            // ms apart, to (10 + 15i, 10 + 8i), reaching (160, 90) at t + 200. It lifts there at t
            // + 240.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
            (1..10).forEach { pad.dispatchTouchEvent(MotionEvent.obtain(t, t + it * 20, MotionEvent.ACTION_MOVE, 10f + it * 15, 10f + it * 8, 0)) }
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 160f, 90f, 0))
            sheet.findViewById<View>(R.id.save_sign).performClick()

            // The upload's progress dialog closes once the file store has the signature
            val progress = ShadowDialog.getLatestDialog()!!
            // The check is on the dialog captured just before, not on whatever dialog is latest
            // when polled.
            SignedInApp.await { !progress.isShowing }
            activity.binding.saveAsset.performClick()
            SignedInApp.await { activity.isFinishing }
            // first throws if no stored asset has this name, so a failed save shows up here.
            val asset = JSONObject(it.get("/fsm/v1/Assets")).getJSONArray("data").let { rows ->
                (0 until rows.length()).map(rows::getJSONObject).first { row -> row.optString("Name") == "Pump P-4" }
            }
            // Each lookup is null-safe and orEmpty turns any missing level into "", which the
            // assertion below rejects.
            val fileId = asset.optJSONObject("Signature")?.optJSONArray("Signature_Attachment")?.optJSONObject(0)?.optString("file_Id").orEmpty()
            // Both a non-empty file id and a non-empty download are required, so the record must
            // point at an object the file store actually holds.
            assertTrue(asset.toString(), fileId.isNotEmpty() && it.get("/fsm/v1/stratus/downloadObject?file_id=$fileId").isNotEmpty())
        }
    }

    @Test
    fun aPadClearedBeforeSavingLeavesTheRecordWithoutASignature() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            SignedInApp.await { PermissionUtils.getSyncData("Assets Meta_New").isNotEmpty() }
            val activity = Robolectric.buildActivity(NewAssetActivity::class.java).setup().get()
            SignedInApp.await { activity.binding.saveAsset.visibility == View.VISIBLE }
            fields(activity.binding.assetDetail).first { it.tag == "Name" }.setText("Pump P-5")
            views(activity.binding.assetDetail).single { it.id == R.id.add_sign && it.hasOnClickListeners() }.performClick()

            // The user draws, then clears the pad and saves it empty
            val sheet = ShadowDialog.getLatestDialog()!!
            val pad = sheet.findViewById<SignaturePad>(R.id.signature_pad)
            SignedInApp.texts(sheet.window!!.decorView)
            val t = SystemClock.uptimeMillis()
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
            (1..10).forEach { pad.dispatchTouchEvent(MotionEvent.obtain(t, t + it * 20, MotionEvent.ACTION_MOVE, 10f + it * 15, 10f + it * 8, 0)) }
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 160f, 90f, 0))
            // The pad is cleared after drawing, so the save that follows has an empty pad.
            sheet.findViewById<View>(R.id.clear_btn).performClick()
            sheet.findViewById<View>(R.id.save_sign).performClick()

            val latest = ShadowDialog.getLatestDialog()!!
            SignedInApp.await { !latest.isShowing }
            activity.binding.saveAsset.performClick()
            SignedInApp.await { activity.isFinishing }
            val asset = JSONObject(it.get("/fsm/v1/Assets")).getJSONArray("data").let { rows ->
                (0 until rows.length()).map(rows::getJSONObject).first { row -> row.optString("Name") == "Pump P-5" }
            }
            // A missing Signature object or attachment array counts as zero attachments.
            assertEquals(asset.toString(), 0, asset.optJSONObject("Signature")?.optJSONArray("Signature_Attachment")?.length() ?: 0)
        }
    }

    /**
     * Returns a pre-order list of the view and every descendant, with the root included.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** The text fields of the form */
    private fun fields(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
        else -> emptyList()
    }
}
