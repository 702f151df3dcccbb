// Part of the plain stand-in for the unserved video transcoding library (see transcoder/Transcoder.kt):
// the quality levels and the progress listener that MediaCompressor hands it.
package transcoding

enum class VideoQuality { HIGH, MEDIUM, LOW }

interface TranscodeListener {
    fun onStarted(index: Int)

    fun onProgress(index: Int, percent: Float)
}
