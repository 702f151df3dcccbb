/*
 * Byte buffer that drops any whole-array write that would push its size past
 * StackTrace.MAX_TRACE_SIZE.
 */
package app.quavilio

import java.io.ByteArrayOutputStream

internal class BoundedByteArrayStream : ByteArrayOutputStream() {
    override fun write(b: ByteArray) {
        // For example, at 99,990 bytes a 20-byte chunk is skipped, but a later 10-byte chunk still
        // fits.
        if (size() + b.size > StackTrace.MAX_TRACE_SIZE) return
        super.write(b)
    }
}
