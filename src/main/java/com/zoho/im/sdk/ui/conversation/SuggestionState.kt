package com.zoho.im.sdk.ui.conversation

import annotations.AttachmentFileUtils
import java.util.Date

/**
 * Packs per-field load state into one Int: bits 0-1 hold the tone value, bits 2-4 the tone state,
 * bits 5-7 the summary state and bits 8-10 the replies state.
 */
class SuggestionState {
    companion object {
        const val STATE_LOADING = 0x0_0001 // suggestion is being loaded
        const val STATE_VALUE   = 0x0_0002 // suggestion is loaded (available)
        const val STATE_ERROR   = 0x0_0004 // error loading suggestion (unavailable)
        /**
         * Each state is a single bit, so STATE_MASK is 0b111 and every field takes three bits; the
         * shifts step by three to keep the fields apart.
         */
        const val STATE_MASK = STATE_LOADING or STATE_VALUE or STATE_ERROR

        // bit shift length to access each field state
        const val TONE_SHIFT  =  2 // up to STATE_MASK
        const val SUMMARY_SHIFT = 5 // up to STATE_MASK
        const val REPLIES_SHIFT = 8 // up to STATE_MASK

        // tone field special values
        const val TONE_PLUS = 0x1 // positive tone
        const val TONE_MINUS = 0x2 // negative tone
        /**
         * TONE_EMPTY equals TONE_MASK; toString prints a tone value of 0 the same way.
         */
        const val TONE_EMPTY = TONE_PLUS or TONE_MINUS // empty/unknown tone
        const val TONE_MASK = TONE_PLUS or TONE_MINUS

        // sets the tone field's value only (i.e. without changing its state)
        fun withToneValue(flags: Int, tone: Int): Int {
            // Only the low two bits are cleared, and tone is ORed in as given, so it must fit in
            // TONE_MASK.
            return (flags and TONE_MASK.inv() or tone)
        }

        // sets the state of one or more fields; field_t0 is a field's shift or the sum of the
        // shifts of the fields to change. Any other value gives 0.
        fun withFieldState(flags: Int, field_t0: Int, state: Int): Int {
            // The shift sums 2, 5, 8, 7, 10, 13 and 15 are all distinct, which keeps each branch
            // unambiguous; any changed shift must keep them so. Example: flags 0, TONE_SHIFT +
            // SUMMARY_SHIFT, STATE_VALUE gives (2 shl 2) or (2 shl 5) = 8 + 64 = 72.
            return when (field_t0) {
                TONE_SHIFT -> flags and (STATE_MASK shl TONE_SHIFT).inv() or (state shl TONE_SHIFT)
                SUMMARY_SHIFT -> flags and (STATE_MASK shl SUMMARY_SHIFT).inv() or (state shl SUMMARY_SHIFT)
                REPLIES_SHIFT -> flags and (STATE_MASK shl REPLIES_SHIFT).inv() or (state shl REPLIES_SHIFT)
                TONE_SHIFT + SUMMARY_SHIFT ->
                    flags and ((STATE_MASK shl TONE_SHIFT) or (STATE_MASK shl SUMMARY_SHIFT)).inv() or
                            (state shl TONE_SHIFT) or (state shl SUMMARY_SHIFT)
                TONE_SHIFT + REPLIES_SHIFT ->
                    flags and ((STATE_MASK shl TONE_SHIFT) or (STATE_MASK shl REPLIES_SHIFT)).inv() or
                            (state shl TONE_SHIFT) or (state shl REPLIES_SHIFT)
                SUMMARY_SHIFT + REPLIES_SHIFT ->
                    flags and ((STATE_MASK shl SUMMARY_SHIFT) or (STATE_MASK shl REPLIES_SHIFT)).inv() or
                            (state shl SUMMARY_SHIFT) or (state shl REPLIES_SHIFT)
                TONE_SHIFT + SUMMARY_SHIFT + REPLIES_SHIFT ->
                    flags and ((STATE_MASK shl TONE_SHIFT) or (STATE_MASK shl SUMMARY_SHIFT) or
                            (STATE_MASK shl REPLIES_SHIFT)).inv() or
                            (state shl TONE_SHIFT) or (state shl SUMMARY_SHIFT) or (state shl REPLIES_SHIFT)
                else -> 0
            }
        }
    }

    var generatedTime: Long = 0L // last time suggestions were generated (in milliseconds)
    var tone: String? = null
    var summary: String? = null
    var replies: Array<String>? = null
    /**
     * Holds the tone value and all three field states, so write it through withToneValue and
     * withFieldState to keep the other bits.
     */
    @JvmField
    var flags: @AttachmentFileUtils Int = 0  // all field states

    override fun toString(): String {
        if (flags == 0) return ""

        val lineSeparator = System.lineSeparator()
        val sb = StringBuilder()

        sb.append(SuggestionState::class.java.getSimpleName())
        sb.append(lineSeparator)

        // Labels are left-aligned to 14 columns and values are cut to 40 characters, so a long
        // summary or tone is truncated.
        val fmt = "  %-14s : %.40s" + lineSeparator

        sb.append(String.format(fmt, "generated time", Date(generatedTime)))

        // A state of 0 or a mix of state bits matches no branch, so that field's line is left out.
        when ((flags shr TONE_SHIFT) and STATE_MASK) {
            STATE_LOADING -> {
                sb.append(String.format(fmt, "tone", "(loading)"))
            }
            STATE_VALUE -> {
                when (flags and TONE_MASK) {
                    TONE_PLUS -> sb.append(String.format(fmt, "tone", "[+] $tone"))
                    TONE_MINUS -> sb.append(String.format(fmt, "tone", "[-] $tone"))
                    TONE_EMPTY -> sb.append(String.format(fmt, "tone", "[ ] $tone"))
                    else -> sb.append(String.format(fmt, "tone", "[ ] $tone"))
                }
            }
            STATE_ERROR -> sb.append(String.format(fmt, "tone", "(error)"))
        }

        when ((flags shr SUMMARY_SHIFT) and STATE_MASK) {
            STATE_LOADING -> {
                sb.append(String.format(fmt, "summary", "(loading)"))
            }
            STATE_VALUE -> {
                sb.append(String.format(fmt, "summary", summary))
            }
            STATE_ERROR -> sb.append(String.format(fmt, "summary", "(error)"))
        }

        when ((flags shr REPLIES_SHIFT) and STATE_MASK) {
            STATE_LOADING -> {
                sb.append(String.format(fmt, "replies", "(loading)"))
            }
            STATE_VALUE -> {
                // Null replies print as size = 0.
                sb.append(String.format(fmt, "replies", "size = ${replies?.size ?: 0}"))
            }
            STATE_ERROR -> sb.append(String.format(fmt, "replies", "(error)"))
        }

        // trim the very last character if it is the lineSeparator
        if (sb.substring(sb.length - 1) == lineSeparator) {
            sb.delete(sb.length - 1, sb.length)
        }
        return sb.toString()
    }
}
