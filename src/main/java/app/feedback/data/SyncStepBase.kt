package app.feedback.data

/**
 * The outcome of a feedback upload step (sent, pending, failed), with the data its step passes up.
 */
abstract class SyncStepBase(val data: Any?)
