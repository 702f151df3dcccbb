/*
 * Base of a sealed result hierarchy holding a success flag and the source target.
 */
package sync2

sealed class BaseResult<DATA>(val success: Boolean, val sourceType: SyncTarget) {
}
