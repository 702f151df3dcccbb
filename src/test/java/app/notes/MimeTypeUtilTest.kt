package app.notes

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The application class of the manifest is not built yet; the plain one hosts this test.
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
