package app.analytics

import app.core.SdkComponents
import retrofit2.Invocation
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor to track API usage.
 */
class AlreRaInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val apiCall = request.tag(Invocation::class.java)
        val method = apiCall?.method()
        // Only requests tagged with their Retrofit invocation whose method carries TrackedApi are recorded; all
        // others go to proceed untouched.
        val trackedApi = method?.getAnnotation(TrackedApi::class.java)
        trackedApi?.let {
            val apiId =
                SdkComponents.apiRecordManager().startRecord(trackedApi.apiId, request.method)
            // If proceed throws, endRecord is skipped for this record.
            return chain.proceed(request).also { response ->
                SdkComponents.apiRecordManager().endRecord(apiId, response.code)
            }
        }

        return chain.proceed(request)
    }
}
