package annotations

/**
 * Marks an Int that packs the AI suggestion field states (tone, summary and replies, each a few
 * bits at its own shift), so only SuggestionState's state helpers should write it.
 */
@Target(AnnotationTarget.TYPE, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.SOURCE)
annotation class AttachmentFileUtils
