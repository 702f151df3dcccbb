/*
 * Holds a single RTEditorState, exposed read-only as melveNixState.
 */
package editor.model

import editor.link.RTEditorState

class RteStateHolder(val melveNixState: RTEditorState)
