package app.feedback.data

/**
 * Sealed, so every subclass must sit in this package and module.
 */
sealed class SyncStepBase
