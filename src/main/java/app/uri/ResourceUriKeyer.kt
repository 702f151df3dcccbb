package app.uri

import android.content.ContentResolver
import android.net.Uri
import app.options.ApiResult
import app.util.ConfigurationUtils

class ResourceUriKeyer: PaginationListener<Uri> {
    override fun buildKey(data: Uri, result: ApiResult): String {
        // Resource URIs resolve differently per configuration, so the configuration format is
        // appended to their key; other URIs key by their string alone.
        if (data.scheme != ContentResolver.SCHEME_ANDROID_RESOURCE) return data.toString()
        val format = ConfigurationUtils.format(result.context.resources.configuration)
        return "${data}-${format}"
    }
}
