/*
 * Hosts the audio recording fragment in a container built in code and copies the launch extras
 * into the fragment's arguments. The fragment reports back through the host interface, and
 * onAudioSaved turns the keys of the saved map into a string list extra on the result. A back
 * press clears the fragment's recordings and returns a cancelled result. createIntent sets the
 * same extras that onCreate reads.
 */
package com.zoho.platform.fsm.attachment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.attachments.AudioNoteFragment
import com.zoho.platform.fsm.R
import app.analytics3.ZennonixTracker

/**
 * Standalone Activity for audio recording.
 *
 * Hosts the audio note fragment, then finishes with the
 * selected paths as the result extra.
 */
class AudioActivity : AppCompatActivity(), AudioNoteFragment.AudioNoteHost {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The container gets the detail_page id so that both the fragment transaction and the
        // back-press lookup can find the fragment by that id.
        val container = FrameLayout(this).apply {
            id = R.id.detail_page
        }
        setContentView(container)

        // Runs only on first creation, because after recreation the fragment manager restores the
        // existing fragment and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            val module = intent.getStringExtra("module") ?: ""
            val isAttach = intent.getBooleanExtra("isAttach", false)
            val isReport = intent.getBooleanExtra("isReport", false)
            // Missing extras fall back to false flags and "wav", while createIntent always passes
            // "ogg".
            val audioExtension = intent.getStringExtra("audioExtension") ?: "wav"

            val fragment = AudioNoteFragment().apply {
                arguments = Bundle().apply {
                    putString("module", module)
                    putBoolean("isAttach", isAttach)
                    putBoolean("isReport", isReport)
                    putString("audioExtension", audioExtension)
                }
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.detail_page, fragment)
                .commit()
        }
    }

    override fun onAudioSaved(paths: LinkedHashMap<String, String>?) {
        try {
            // Only the map's keys are returned and its values are dropped, so {"/a.ogg" -> "x"}
            // gives ["/a.ogg"]. A null map gives an empty list that is still sent with RESULT_OK.
            val pathList = ArrayList(paths?.keys ?: emptyList())
            val resultIntent = Intent().apply {
                putStringArrayListExtra("audioPaths", pathList)
            }
            setResult(RESULT_OK, resultIntent)
        } catch (e: Exception) {
            // If building the result throws, the caller gets RESULT_CANCELED, and finish runs in
            // either case.
            ZennonixTracker.e(e)
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    // Handle hardware back button
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        try {
            (supportFragmentManager.findFragmentById(R.id.detail_page) as? AudioNoteFragment)?.clearRecordings()
        } catch (e: Exception) {
            // A failure to clear recordings is only logged and does not stop the cancelled result
            // below.
            ZennonixTracker.e(e)
        }

        setResult(RESULT_CANCELED)
        finish()
    }

    companion object {
        /**
         * Create an intent to launch the AudioActivity.
         *
         * @param activity Activity to start the activity from
         * @return Intent to start AudioActivity
         */
        fun createIntent(
            activity: Activity
        ): Intent = Intent(activity, AudioActivity::class.java).apply {
            putExtra("module", "Audio")
            putExtra("isAttach", false)
            putExtra("isReport", false)
            putExtra("audioExtension", "ogg")
        }
    }
}
