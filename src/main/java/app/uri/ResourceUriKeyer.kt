/*
 * Builds Coil cache keys for Uris so that cached android.resource images are tied to the current
 * configuration and are not reused under a different one.
 */
package app.uri

import android.content.ContentResolver
import android.net.Uri
import coil.key.Keyer
import coil.request.Options
import app.util.ConfigurationUtils

class ResourceUriKeyer: Keyer<Uri> {
    override fun key(data: Uri, result: Options): String {
        // Other schemes key on the Uri string alone.
        if (data.scheme != ContentResolver.SCHEME_ANDROID_RESOURCE) return data.toString()
        val format = ConfigurationUtils.format(result.context.resources.configuration)
        return "${data}-${format}"
    }
}
