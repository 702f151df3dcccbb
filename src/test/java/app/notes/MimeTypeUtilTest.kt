/*
 * Checks MimeTypeUtil.getMimeTypeOrDefault on three names: one with a known last extension, one
 * with an unknown extension, and one ending in a dot.
 */
package app.notes

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The plain application hosts this test: it needs none of the app's start (FSM.onCreate).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MimeTypeUtilTest {

    @Test
    fun mimeTypeComesFromTheLastExtensionElseTheFallback() {
        assertEquals("application/pdf", MimeTypeUtil.getMimeTypeOrDefault("report.v2.pdf", "text/plain"))
        assertEquals("text/plain", MimeTypeUtil.getMimeTypeOrDefault("notes.unknownext", "text/plain"))
        assertEquals("*/*", MimeTypeUtil.getMimeTypeOrDefault("file.", "not/a-type"))
    }
}
