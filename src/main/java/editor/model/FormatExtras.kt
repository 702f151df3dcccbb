/*
 * Sealed root type for the extra data attached to a format.
 */
package editor.model

sealed class FormatExtras
