// A plain stand-in for the screen-recording SDK's video helper, which no registry serves.
// Recording, editing and playing the screen video are device features that this port does not
// rebuild: the helper keeps the recordings the feedback form attaches and hands their files on.
package com.zoho.quartz.ui.helper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.zoho.quartz.core.model.RecordingResult
import java.io.File

class QuartzVideoHelper(private val activity: Activity) {
    private val attached = ArrayList<RecordingResult>()

    /** Takes the recording when its file exists. */
    fun attachRecordingResult(recordingResult: RecordingResult): Boolean {
        if (!File(recordingResult.filePath).exists()) return false
        attached.add(recordingResult)
        return true
    }

    /** No editor is rebuilt: the recording opens in the player. */
    fun startVideoEditorActivity(recordingResult: RecordingResult) {
        startVideoPlayerActivity(recordingResult)
    }

    fun startVideoPlayerActivity(recordingResult: RecordingResult) {
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(Uri.fromFile(File(recordingResult.filePath)), "video/*")
        if (intent.resolveActivity(activity.packageManager) != null) activity.startActivity(intent)
    }

    /** The link of an attached recording: its file, as no recording server is rebuilt. */
    fun uploadRecording(recordingResult: RecordingResult): String? =
        if (recordingResult in attached) Uri.fromFile(File(recordingResult.filePath)).toString() else null
}
