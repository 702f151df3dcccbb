/*
 * Wraps Quartz.getVideoThumbnail so a recording result's thumbnail bitmap is fetched through a
 * suspend call, passing the activity along.
 */
package com.zoho.zennonix.feedback.ui

import android.graphics.Bitmap
import com.zoho.quartz.Quartz
import com.zoho.quartz.core.model.RecordingResult

// Loads thumbnail bitmap from Quartz recording result.
class VideoThumbnailLoader(
    private val activity: IZAFeedbackActivity,
    private val result: RecordingResult,
) {
    suspend fun execute(): Bitmap {
        return Quartz.getVideoThumbnail(activity, result)
    }
}
