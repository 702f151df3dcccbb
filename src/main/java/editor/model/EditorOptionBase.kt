/*
 * Sealed root type for editor option models.
 */
package editor.model

sealed class EditorOptionBase
