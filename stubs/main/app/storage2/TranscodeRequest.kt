// Part of the plain stand-in for the unserved video transcoding library (see transcoder/Transcoder.kt):
// the settings of one transcoding request as MediaCompressor builds them.
package app.storage2

import transcoding.VideoQuality

class TranscodeRequest(
    val quality: VideoQuality,
    val minimumBitrateCheck: Boolean,
    val bitrateMbps: Int?,
    val dropAudio: Boolean,
    val keepResolution: Boolean,
    val height: Double?,
    val width: Double?,
    val outputNames: List<String>
)
