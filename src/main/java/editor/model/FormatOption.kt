/*
 * Closed set of formatting actions, each a singleton object, so callers can branch on it
 * exhaustively.
 */
package editor.model

sealed class FormatOption {
    object Bold : FormatOption()
    object Italic : FormatOption()
    object Underline : FormatOption()
    object Strike : FormatOption()
    object Heading : FormatOption()
    object Bullets : FormatOption()
    object Link : FormatOption()
}
