package editor.model

/** The writing direction of the editor's paragraphs: left to right or right to left. */
enum class RteDirection(val value: String) {
    Ltl("ltr"),
    Rtl("rtl")
}
