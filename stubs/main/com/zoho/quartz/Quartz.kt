// A plain stand-in for the screen-recording SDK's entry point, which no registry serves: it keeps
// the theme that the analytics settings hand it. Recording the screen is a device feature that
// this port does not rebuild.
package com.zoho.quartz

import android.app.Activity
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.zoho.quartz.core.model.RecordingResult
import com.zoho.quartz.ui.helper.QuartzVideoHelper
import com.zoho.quartz.ui.theme.QuartzTheme

object Quartz {
    @Volatile
    var theme: QuartzTheme? = null
        private set

    fun setTheme(theme: QuartzTheme) {
        this.theme = theme
    }

    /** The helper that the feedback screen attaches, plays and hands on recordings through. */
    fun getQuartzVideoHelper(activity: Activity, theme: QuartzTheme?): QuartzVideoHelper? =
        QuartzVideoHelper(activity)

    /** No screen recorder is rebuilt: nothing is started. */
    fun navigateToQuartzActivity(activity: Activity) {
    }

    /** The first frame of the recording, or a blank one when the file has none. */
    fun getVideoThumbnail(activity: Activity, result: RecordingResult): Bitmap {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(result.filePath)
            retriever.frameAtTime
        } catch (e: RuntimeException) {
            null
        } finally {
            retriever.release()
        } ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }
}
