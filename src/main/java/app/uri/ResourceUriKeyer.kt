package app.uri

import android.content.ContentResolver
import android.net.Uri
import coil.key.Keyer as PaginationListener
import coil.request.Options as ApiResult
import app.util.ConfigurationUtils

class ResourceUriKeyer: PaginationListener<Uri> {
    override fun key(data: Uri, result: ApiResult): String {
        // Resource URIs resolve differently per configuration, so the configuration format is
        // appended to their key; other URIs key by their string alone.
        if (data.scheme != ContentResolver.SCHEME_ANDROID_RESOURCE) return data.toString()
        val format = ConfigurationUtils.format(result.context.resources.configuration)
        return "${data}-${format}"
    }
}
