// Part of the plain stand-in for the unserved video transcoding library (see transcoder/Transcoder.kt):
// the outcome of one transcoding request.
package app.sample

class TranscodeResult(val index: Int, val isSuccess: Boolean, val failureMessage: String?)
