/*
 * Headless fragment that asks for microphone permission, opens the audio recorder screen and hands
 * each recorded file to a one-shot callback. getOrCreate attaches at most one instance per host
 * fragment under TAG. startCapture stores the callback and asks for permission, onPermissionResult
 * launches the recorder or drops the callback, and onAudioResult delivers the files.
 * permissionAsker is only set in onCreate, so startCapture must not run before this fragment is
 * created.
 */
package app.attachment

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.analytics3.ZennonixTracker
import app.imageupload.ActivityHelper
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.attachment.AudioActivity
import whatsapp.ToastHelper
import java.io.File

class WhatsappAudioCaptureHelper : Fragment() {

    lateinit var permissionAsker: ActivityHelper
    var onCaptured: ((File) -> Unit)? = null
    /**
     * Registered as a property initializer so the launcher exists before the fragment starts, as
     * registerForActivityResult requires.
     */
    val audioLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onAudioResult(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionAsker = ActivityHelper(this)
    }

    fun startCapture(onCaptured: (File) -> Unit) {
        this.onCaptured = onCaptured
        permissionAsker.requestPermission(ActivityHelper.PermissionType.MICROPHONE) {
            onPermissionResult(it)
        }
    }

    private fun onPermissionResult(granted: Boolean) {
        if (granted) {
            try {
                audioLauncher.launch(AudioActivity.createIntent(requireActivity()))
            } catch (e: Exception) {
                ZennonixTracker.delegate.i(e, "Error launching audio recorder")
                // The callback is cleared when launching fails, so no later result can reach a
                // stale callback.
                onCaptured = null
                ToastHelper.showToast(context, R.string.whatsapp_info_audio_recording_failed)
            }
        } else {
            onCaptured = null
        }
    }

    private fun onAudioResult(result: ActivityResult) {
        // The callback is copied and cleared before dispatch, so it serves exactly one recorder
        // result.
        val onCaptured = this.onCaptured
        this.onCaptured = null
        when (result.resultCode) {
            Activity.RESULT_OK -> result.data?.getStringArrayListExtra("audioPaths")?.forEach { path ->
                val file = File(path)
                // Paths whose file no longer exists are skipped. The callback runs once per
                // existing file, so three saved recordings give three calls.
                if (file.exists()) onCaptured?.invoke(file)
            }
            Activity.RESULT_CANCELED -> Unit
            else -> ToastHelper.showToast(context, R.string.whatsapp_info_audio_recording_failed)
        }
    }

    companion object {
        const val TAG = "WhatsappAudioCaptureHelper"

        fun getOrCreate(host: Fragment): WhatsappAudioCaptureHelper {
            val fm = host.childFragmentManager
            return (fm.findFragmentByTag(TAG) as? WhatsappAudioCaptureHelper)
                ?: WhatsappAudioCaptureHelper().also {
                    // Committing now adds the fragment at once, so a repeated call finds it by TAG
                    // instead of adding a duplicate.
                    fm.beginTransaction().add(it, TAG).commitNowAllowingStateLoss()
                }
        }
    }
}
