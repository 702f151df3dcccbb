/*
 * Wraps a plain string as rich-text editor content.
 */
package editor.model

class TextValue(val value: String) : RteContent
