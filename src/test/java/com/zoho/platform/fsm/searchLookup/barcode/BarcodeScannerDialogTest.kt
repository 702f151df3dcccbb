package com.zoho.platform.fsm.searchLookup.barcode

import android.Manifest
import android.hardware.Camera
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.startup.InitializationProvider
import app.lookup3.SearchLookupDialog
import app.lookup3.SearchLookupFragment
import app.permissions.PermissionUtils
import app.workorder.SignedInApp
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.assets.create.NewAssetActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import start.StandIns

// A lookup's barcode scan: the code the camera sees is read, looked up on the server and the record found is picked for the form.
@RunWith(RobolectricTestRunner::class)
class BarcodeScannerDialogTest {

    @Test
    fun aScannedCodeLooksTheAccountUpForTheLookup() {
        // The host runs the manifest's androidx.startup provider, which starts WorkManager.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            // The device: a back camera, which the user lets the app use
            ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
            StandIns.idleUntil { PermissionUtils.getSyncData("Assets Meta_New").isNotEmpty() }
            val activity = Robolectric.buildActivity(NewAssetActivity::class.java).setup().get()
            StandIns.idleUntil { activity.binding.saveAsset.visibility == View.VISIBLE }
            fields(activity.binding.assetDetail).first { it.tag == "Name" }.setText("Pump P-4")
            fields(activity.binding.assetDetail).first { it.tag == "Company" }.performClick()
            StandIns.idleUntil { activity.supportFragmentManager.fragments.any { it is SearchLookupDialog } }
            val dialog = activity.supportFragmentManager.fragments.filterIsInstance<SearchLookupDialog>().single()
            StandIns.idleUntil { dialog.childFragmentManager.fragments.any { it is SearchLookupFragment && it.view != null } }
            val search = dialog.childFragmentManager.fragments.filterIsInstance<SearchLookupFragment>().single()

            search.requireView().findViewById<View>(R.id.scan_btn).performClick()
            StandIns.idleUntil { ShadowDialog.getLatestDialog() != null }
            (ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.fieldList))?.let { fields ->
                // More than one field to scan by: the account's name
                fields.performItemClick(null, (0 until fields.adapter.count).first { fields.adapter.getItem(it).toString().contains("Name") }, 0)
                StandIns.idleUntil { ShadowDialog.getLatestDialog() is BarcodeScannerDialog }
            }
            val scanner = ShadowDialog.getLatestDialog() as BarcodeScannerDialog
            // The window makes the preview's surface; the camera then shows a frame with the code
            val surface = (scanner.findViewById<CameraSourcePreview>(R.id.camera_preview)!!.getChildAt(0) as SurfaceView)
            val holder = shadowOf(surface).fakeSurfaceHolder
            holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
            val camera = BarcodeScannerDialog::class.java.getDeclaredField("cameraSource").apply { isAccessible = true }
                .get(scanner).let { (it as barcode.scan.BarcodeProcessor).camera!! }
            val size = camera.parameters.previewSize
            shadowOf(camera).invokePreviewCallback(frame("Contoso Ltd", size.width, size.height))
            StandIns.idleUntil { scanner.findViewById<TextView>(R.id.qr_value)!!.text.toString() == "Contoso Ltd" }
            scanner.findViewById<View>(R.id.save_result)!!.performClick()

            // The search shows the account of the code, not the others (its rows all stand on the screen, the code's search
            // answers after the click)
            StandIns.idleUntil { SignedInApp.texts(search.requireView()).let { it.contains("Contoso Ltd") && !it.contains("Northwind Traders") } }
        }
    }

    /** The camera's preview frame (NV21) of a QR code of the text, black on white */
    private fun frame(text: String, width: Int, height: Int): ByteArray {
        val side = minOf(width, height)
        val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side)
        val frame = ByteArray(width * height * 3 / 2) { 128.toByte() }
        for (y in 0 until height) for (x in 0 until width) {
            frame[y * width + x] = if (x < side && y < side && code[x, y]) 0 else 255.toByte()
        }
        return frame
    }

    /** The text fields of the form */
    private fun fields(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
        else -> emptyList()
    }
}
