package com.zoho.platform.fsm.attachment

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import app.attachments.AttachmentFragment
import com.zoho.platform.fsm.R
import app.analytics3.ZennonixTracker

/**
 * Standalone Activity for camera capture (photo/video).
 *
 * CameraActivity captures media, then finishes with the captured
 * URIs as the result ClipData.
 */
class CameraActivity : AppCompatActivity(), AttachmentFragment.AttachmentCallback {
    /**
     * These defaults match the fallbacks used when the extras are read in onCreate.
     */
    private var module = ""
    private var isPhoto = false
    private var isVideo = false
    private var isReport = false
    private var isAttach = false
    private var maxSelection = 1
    private var compress = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Extras are read again on every onCreate, including recreation, so these fields are set
        // even when the fragment is not rebuilt below.
        module = intent.getStringExtra("module") ?: ""
        isPhoto = intent.getBooleanExtra("isPhoto", false)
        isVideo = intent.getBooleanExtra("isVideo", false)
        isReport = intent.getBooleanExtra("isReport", false)
        isAttach = intent.getBooleanExtra("isAttach", false)
        // Not range-checked here; the value is passed to the fragment unchanged.
        maxSelection = intent.getIntExtra("maxSelection", 1)
        compress = intent.getBooleanExtra("compress", true)

        val container = FrameLayout(this).apply {
            id = R.id.detail_page
        }
        setContentView(container)

        // Skipped when savedInstanceState is non-null, so recreation does not build a second
        // fragment.
        if (savedInstanceState == null) {
            val fragment = AttachmentFragment().apply {
                arguments = Bundle().apply {
                    putString("module", module)
                    putBoolean("isPhoto", isPhoto)
                    putBoolean("isVideo", isVideo)
                    putBoolean("isReport", isReport)
                    putBoolean("isAttach", isAttach)
                    putInt("maxSelection", maxSelection)
                    putBoolean("compress", compress)
                }
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.detail_page, fragment)
                .commit()
        }
    }

    override fun onAttachmentsSelected(paths: LinkedHashMap<String, String>?) {
        // Map keys are parsed as URIs and values are ignored. A null or empty map returns
        // RESULT_OK with no ClipData.
        val uris = arrayListOf<Uri>()
        paths?.forEach { (uriString, _) ->
            uris.add(uriString.toUri())
        }

        try {
            val resultIntent = Intent()

            if (uris.isNotEmpty()) {
                // ClipData needs its first URI at creation, and contentResolver is used to look up
                // that item's MIME types. The remaining URIs are appended in map order. The label
                // says images even when video was captured.
                val clipData = ClipData.newUri(contentResolver, "Captured Images", uris[0])
                for (i in 1 until uris.size) {
                    clipData.addItem(ClipData.Item(uris[i]))
                }
                resultIntent.clipData = clipData
                // Lets the caller read the content URIs carried in the ClipData.
                resultIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            setResult(RESULT_OK, resultIntent)
        } catch (e: Exception) {
            ZennonixTracker.e(e)
            // If building the result throws, the caller gets a cancel instead of a partial result.
            setResult(RESULT_CANCELED)
        }

        finish()
    }

    // Handle hardware back button
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // If clearPendingAttachments throws, setResult and finish below are skipped. Default back
        // handling runs instead, and no result is set explicitly.
        try {
            (supportFragmentManager.findFragmentById(R.id.detail_page) as? AttachmentFragment)
                ?.clearPendingAttachments()

            // Return empty result when user cancels
            setResult(RESULT_CANCELED)
            finish()
        } catch (e: Exception) {
            ZennonixTracker.e(e)
            super.onBackPressed()
            return
        }
    }

    companion object {
        private const val TAG = "CameraActivity"

        /**
         * Create an intent to launch the CameraActivity.
         *
         * @param activity Activity to start the activity from
         * @param apiName The entity API name
         * @param isPhoto Whether photo capture should be available
         * @param isVideo Whether video recording should be available
         * @param isReport Whether this is a report upload
         * @param isAttach Whether this is an attachment (vs. related record)
         * @param maxSelection Maximum number of items to capture in one session
         * @param compress Whether to compress the captured media
         * @return Intent to start CameraActivity
         */
        fun createIntent(
            activity: Activity,
            apiName: String,
            isPhoto: Boolean,
            isVideo: Boolean,
            isReport: Boolean,
            isAttach: Boolean,
            maxSelection: Int = 1,
            compress: Boolean = true
        ): Intent = Intent(activity, CameraActivity::class.java).apply {
            // The apiName parameter travels under the "module" key read in onCreate.
            putExtra("module", apiName)
            putExtra("isPhoto", isPhoto)
            putExtra("isVideo", isVideo)
            putExtra("isReport", isReport)
            putExtra("isAttach", isAttach)
            putExtra("maxSelection", maxSelection)
            putExtra("compress", compress)
        }
    }
}
