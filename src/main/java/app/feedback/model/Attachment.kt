package app.feedback.model

import android.graphics.Bitmap
import android.net.Uri
import com.zoho.quartz.core.model.RecordingResult
import org.json.JSONObject

/** A file added to a feedback: a picked or annotated image or document, or a screen recording. */
sealed class Attachment(
    val title: String,
    var subtitle: String,
    var thumbnail: Bitmap?
) {
    /** A file copied for the feedback (uri) from the one the user picked (originalUri). */
    class FileAttachment(
        val uri: Uri,
        title: String,
        subtitle: String,
        thumbnail: Bitmap?,
        val originalUri: Uri
    ) : Attachment(title, subtitle, thumbnail) {

        /** The attachment as saved with the feedback form; the thumbnail isn't kept. */
        fun toJson(): String = JSONObject()
            .put("uri", uri.toString())
            .put("title", title)
            .put("subtitle", subtitle)
            .put("originalUri", originalUri.toString())
            .toString()

        companion object {
            /** The attachment that toJson saved, or null when the text isn't one. */
            fun fromJson(json: String): FileAttachment? = runCatching {
                val obj = JSONObject(json)
                FileAttachment(
                    Uri.parse(obj.getString("uri")),
                    obj.getString("title"),
                    obj.optString("subtitle"),
                    null,
                    Uri.parse(obj.optString("originalUri", obj.getString("uri")))
                )
            }.getOrNull()
        }
    }

    /** A screen recording made for the feedback. */
    class VideoAttachment(
        val recordingResult: RecordingResult,
        title: String,
        subtitle: String,
        thumbnail: Bitmap?
    ) : Attachment(title, subtitle, thumbnail)
}
