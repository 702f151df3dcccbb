/*
 * Groups string option keys and values for a writing assistant under a class that has no state of
 * its own.
 */
package im.model

class WritingAssistOptions ( )
 {
    /**
     * Each constant's value equals its own name, and const values are inlined wherever they are
     * used.
     */
    companion object {
        const val TONE: String = "TONE"
        const val LENGTH: String = "LENGTH"
        const val DIPLOMATIC: String = "DIPLOMATIC"
        const val FORMAL: String = "FORMAL"
        const val INFORMAL: String = "INFORMAL"
        const val HUMOUROUS: String = "HUMOUROUS"
        const val ASSERTIVE: String = "ASSERTIVE"
        const val SHORTER: String = "SHORTER"
        const val LONGER: String = "LONGER"
        const val TRANSLATE: String = "TRANSLATE"
    }
}
