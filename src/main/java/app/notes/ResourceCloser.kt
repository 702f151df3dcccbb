/*
 * Releases a mix of objects in one call: HTTP and HTTPS connections are disconnected, other
 * Closeables are closed with their exceptions swallowed, and nulls or any other types are skipped.
 */
package app.notes

import java.io.Closeable
import java.net.HttpURLConnection
import javax.net.ssl.HttpsURLConnection

class ResourceCloser {
    companion object CloserImpl {
        @JvmStatic
        fun closeAll(vararg objects: Any?) {
            for (obj in objects) {
                if (obj != null) {
                    if (obj is HttpsURLConnection) {
                        obj.disconnect()
                    } else if (obj is HttpURLConnection) {
                        obj.disconnect()
                    } else if (obj is Closeable) {
                        try {
                            obj.close()
                        } catch (e: Exception) {
                            // Closing is best-effort; failures are ignored.
                        }
                    }
                }
            }
        }
    }
}
