package app.feedback.model

/** One line of the feedback's logs or diagnostics; a diagnostics heading is a header. */
data class FeedbackItem(val message: String, val isHeader: Boolean)
