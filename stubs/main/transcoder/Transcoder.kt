// A plain stand-in for the video transcoding library that app/storage3/MediaCompressor calls, which
// no registry serves (re-encoding video would outgrow all its callers): it transcodes nothing and
// answers every request with a failed result, so MediaCompressor keeps the original file.
package transcoder

import android.content.Context
import android.net.Uri
import app.sample.TranscodeResult
import app.storage2.TranscodeRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import transcoding.TranscodeListener

object Transcoder {

    /** Reports the start of item index, then fails it; the result arrives on a background thread. */
    suspend fun transcode(
        index: Int,
        context: Context,
        source: Uri,
        destination: String,
        streamableDestination: String?,
        request: TranscodeRequest,
        listener: TranscodeListener
    ): TranscodeResult = withContext(Dispatchers.IO) {
        listener.onStarted(index)
        TranscodeResult(index, false, "video transcoding is not available in this build")
    }
}
