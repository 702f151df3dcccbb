/*
 * Immutable pair of offsets with value equality, length end minus start, and a "[start..end]" text
 * form.
 */
package app.text.spans

import java.util.Locale

class TextRange(@JvmField val start: Int, @JvmField val end: Int) {

    val length
        get() = end - start

    init {
        // Equal start and end are allowed and give a length of zero, as in [4..4].
        if (start > end) {
            throw IllegalArgumentException(String.format(Locale.ENGLISH, "Start (%d) cannot be greater than end (%d)", start, end))
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is TextRange && other.start == start && other.end == end
    }

    override fun hashCode(): Int {
        return start * 31 + end
    }

    override fun toString(): String {
        return String.format(Locale.US, "[%d..%d]", start, end)
    }
}
