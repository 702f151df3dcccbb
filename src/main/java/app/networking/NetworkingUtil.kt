/*
 * Wraps two HTTP stacks behind one process-wide instance: OkHttp for blocking calls that return an
 * ApiResult, and a Volley queue for listener-based GET and PUT requests. getInstance(context)
 * creates the instance on first use and rebuilds the shared default headers, currently only a
 * User-agent, on every call with a non-null context. Every request method folds those defaults
 * into its headers through mergeDefaultHeaders before sending. The blocking methods run on the
 * calling thread, read the whole response body as one JSON object and report either success or an
 * ErrorCode. Volley methods need a context at construction; without one the queue stays null and
 * enqueued requests are silently dropped.
 */
package app.networking

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import app.model.ErrorCode
import app.model.PushStatusUpdate
import app.model.PushVerifyRequest
import app.photo.PhotoSize
import com.android.volley.NetworkResponse
import com.android.volley.Request.Method
import com.android.volley.RequestQueue
import com.android.volley.Response.ErrorListener
import com.android.volley.toolbox.HttpStack
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import com.zoho.accounts.zohoaccounts.k_2
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.Charset
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLException
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject

/**
 * The context is used only to build the Volley queue, so a null context gives an instance that can
 * serve only the blocking OkHttp methods.
 */
class NetworkingUtil(context: Context?) {
    /**
     * Null when constructed without a context; the safe calls in enqueue and enqueuePut then make
     * them do nothing.
     */
    private var requestQueue: RequestQueue? = null



    /**
     * Client shared by get2, postRequest and put2; init assigns it again.
     */
    var httpClient: OkHttpClient? =  createHttpClient()
    /**
     * Media type for postJson and postJsonObject bodies.
     */
    var jsonMediaType: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()


    init {
        httpClient = createHttpClient()
        val hurlStack: HttpStack = try {
            HurlStack()
        } catch (e: Exception) {
            HurlStack()
        }
        if (context != null) {
            requestQueue = Volley.newRequestQueue(context, hurlStack)
        }
    }

    /**
     * Returns the builder unchanged; createHttpClient passes its builder through here just before
     * build, so extra client options belong here.
     */
    protected fun configureClient(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        return builder
    }


    companion object {
        /**
         * Shared for the whole process; setInstance can replace or clear it.
         */
        private var instance: NetworkingUtil? = null
      /**
       * Null until getInstance(context) runs with a non-null context; while null,
       * mergeDefaultHeaders passes caller headers through untouched.
       */
      private var defaultHeaders:HashMap<String,String>? = null

        fun setInstance(int: NetworkingUtil?) {
            instance = int

        }

        fun getInstance(): NetworkingUtil? {
            return instance
        }

        /**
         * Only the first call creates the instance, so later contexts are not used for the queue,
         * but each non-null context rebuilds defaultHeaders and the User-agent reflects the
         * current account at that moment.
         */
        @JvmStatic
        fun getInstance(context: Context?): NetworkingUtil? {
            if (getInstance() == null) {
                setInstance(NetworkingUtil( context))
            }
            if(context!=null)       defaultHeaders = buildDefaultHeaders(context)

            return getInstance()
        }


        /**
         * Each part falls back to an empty string or "NONE", so a User-agent header is always
         * produced.
         */
        fun buildDefaultHeaders(context: Context): HashMap<String, String> {
            val headers = HashMap<String, String>()

            val packageName = context.packageName

            var appVersion = ""
            var countryCodeLanguage = ""

            // The locale is read inside this try, so if getPackageInfo throws, both appVersion and
            // countryCodeLanguage stay empty.
            try {
                val packageInfo: PackageInfo = context.packageManager.getPackageInfo(packageName, 0)
                // For example versionName "2.1" and versionCode 34 give "2.1 (34)".
                appVersion = "${packageInfo.versionName} (${packageInfo.versionCode})"

                val locale: Locale = Locale.getDefault()

            // An English US locale gives "en-US"; a locale without a country gives "en-".
            countryCodeLanguage = "${locale.language}-${locale.country}"
            } catch (e: Exception) {
                // fallback to empty
            }

            val currentUser = k_2.G(context).D()


            // A null current user gives "NONE"; otherwise the prefix chosen by S() is joined to
            // o4() with a slash.
            val account = currentUser
                ?.let { (if (it.S()) "SSO" else "GUEST") + "/" + it.o4() }
                ?: "NONE"

            var manufacturer = ""
            var model = ""
            try {
                // Values are URL-encoded so spaces cannot break the header, e.g. a model "Pixel 7"
                // becomes "Pixel+7"; the Charset overload exists only from API 33.
                if (Build.VERSION.SDK_INT >= 33) {
                    // Android 13+
                    manufacturer = URLEncoder.encode(Build.MANUFACTURER, Charset.defaultCharset())
                    model = URLEncoder.encode(Build.MODEL, Charset.defaultCharset())
                } else {
                    manufacturer = URLEncoder.encode(Build.MANUFACTURER)
                    model = URLEncoder.encode(Build.MODEL)
                }
            } catch (e: UnsupportedEncodingException) {
                // ignore, values stay empty
            }

            // Arguments fill the placeholders in order, so an SDK_INT of 34 appears as
            // "Android/34".
            val userAgent = String.format(
                "Z_IAMSDK/%s (SSO) %s/%s Android/%s (%s; %s; %s) (%s)",
                "6.4.6-beta9",
                packageName,
                appVersion,
                Build.VERSION.SDK_INT,
                manufacturer,
                model,
                countryCodeLanguage,
                account
            )

            headers["User-agent"] = userAgent

            return headers
        }




    }

    /**
     * Blocking GET that must run off the main thread; it always returns a non-null ApiResult
     * despite the nullable type.
     */
    fun get2(
        url: String?,
        headers: MutableMap<String, String>?
    ): ApiResult? {
        // When defaults exist and the caller passed a map, this is the caller's own map with the
        // defaults written into it.
        val headers = mergeDefaultHeaders(headers)

        val headersBuilder = Headers.Builder()
        headers?.forEach { (key, value) ->
            headersBuilder.add(key, value)
        }
        // A null url throws here, before the try, so it reaches the caller instead of becoming an
        // ApiResult error.
        val request: Request =
            Request.Builder()
                .url(url!!)
                .headers(headersBuilder.build())
                .get()
                .build()
        val result = ApiResult()

        try {
            // A null httpClient yields a null call, and the !! below then throws an exception that
            // is caught as NETWORK_ERROR.
            val call: Call? = httpClient?.newCall(request)
            val response: Response? = call?.execute()
            val responseBody: ResponseBody? = response?.body
            // string() reads and closes the whole body; JSONObject throws for any body that is not
            // a JSON object, such as an array or an HTML page, so success depends on the body
            // parsing rather than on the HTTP status.
            val jsonString: String = responseBody!!.string()
            val responseJson = JSONObject(jsonString)

            result.setHeaders(response!!.headers)
            result.setSuccess(true)
            result.setResponse(responseJson)
            result.setErrorCode(ErrorCode.OK)
        } catch (e: SSLException) {
            result.setSuccess(false)
            result.setError(e)

            val sslErrorCode = ErrorCode.SSL_ERROR
            sslErrorCode.exception = e
            result.setErrorCode(sslErrorCode)

        }catch (e: Exception) {
            result.setSuccess(false)
            val errorCode = ErrorCode.NETWORK_ERROR
            errorCode.exception = e
            result.setErrorCode(errorCode)
            result.setError(e)

        }
        return result
    }

    /**
     * Asynchronous GET through Volley; ListenerRequest receives the params and merged headers and
     * delivers results to the listeners.
     */
    fun enqueue(
        url: String?, params: HashMap<String, String>?, headers: MutableMap<String, String>?,
        successListener: SuccessListener?, errorListener: ErrorListener?
    ) {
        var headers = headers
        headers = mergeDefaultHeaders(headers)
        requestQueue?.add(
            ListenerRequest(
                Method.GET, url, params, headers, errorListener, successListener

            )
        )
    }

    /**
     * Sends the auth token as an Authorization header and the original photo size as a request
     * parameter.
     */
    fun fetchPhoto(
        url: String?,
        authToken: String,
        successListener: SuccessListener?,
        errorListener: ErrorListener?
    ) {
        val requestHeaders: MutableMap<String, String> = HashMap<String, String>()
        requestHeaders["Authorization"] = "Zoho-oauthtoken " + authToken
        val params = HashMap<String, String>()
        params["photo_size"] = PhotoSize.original.name


        // The headers are merged again inside enqueue, which writes the same default entries a
        // second time and leaves the map unchanged.
        enqueue(
            url,
            params = params, mergeDefaultHeaders(requestHeaders),
            successListener,
            errorListener
        )
    }


    /**
     * callTimeout bounds the whole call, including redirects and reading the body, to 60 seconds,
     * and redirects from HTTP to HTTPS are followed as well.
     */
    fun createHttpClient(): OkHttpClient {

        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.HEADERS
        return configureClient(
            OkHttpClient.Builder()

                .followRedirects(true)
                .followSslRedirects(true)
                .callTimeout(60000, TimeUnit.MILLISECONDS)

        )
            .build()
    }

    /**
     * putAll lets a default overwrite a caller value under the same key, e.g. a caller's own
     * "User-agent"; with null headers a fresh copy is returned, so only then is no caller map
     * modified.
     */
    protected fun mergeDefaultHeaders(headers: MutableMap<String, String>?): MutableMap<String, String>?{
        return if (defaultHeaders != null) {
            if ((headers != null)) {
                headers.putAll(defaultHeaders!!)
                headers
            } else HashMap(defaultHeaders)
        } else {

            headers
        }
    }



    /**
     * The JSON string is sent as given, without validation.
     */
    fun postJson(
        baseUrl: String,
        json: String,
        headers: MutableMap<String, String>?
    ): ApiResult? {
        val requestBody: RequestBody = json.toRequestBody(jsonMediaType)
        return postRequest(
            baseUrl, requestBody,
            headers
        )
    }

    /**
     * A null formData sends an empty form body; FormBody URL-encodes keys and values.
     */
    fun postForm(
        url: String?,
        formData: HashMap<String, String>?,
        headers: MutableMap<String, String>?
    ): ApiResult? {
        val formBuilder = FormBody.Builder()
        if (formData != null) {
            for ((key, value) in formData) {
                formBuilder.add(key, value)
            }
        }
        val body: RequestBody = formBuilder.build()

        return postRequest(url!!, body, headers)
    }

    /**
     * Builds an empty form body because an OkHttp POST always requires a body object.
     */
    fun postEmpty(
        url: String?,
        headers: MutableMap<String, String>?
    ): ApiResult? {
        val emptyFormBuilder = FormBody.Builder()
        val emptyBody: RequestBody = emptyFormBuilder.build()

        return postRequest(url!!, emptyBody, headers)
    }

     /**
      * Header building is guarded: Headers.Builder.add throws for a blank name or disallowed
      * characters, and this returns iam_network_response_error without touching the network.
      */
     fun postRequest(
        url: String,
        body: RequestBody,
        headers: MutableMap<String, String>?
    ): ApiResult {
        var headers  = headers
         headers = mergeDefaultHeaders(headers)


        val headersBuilder = Headers.Builder()
        val result = ApiResult()
        headers?.let {
            try {
                for ((key, value) in it) {
                    headersBuilder.add(key, value)
                }
            }catch (e:Exception){
                result.setSuccess(false)
                val errorCode = ErrorCode.iam_network_response_error
                errorCode.exception = Exception(e.localizedMessage)
                result.setErrorCode(errorCode)
                result.setError(e)
                return result

            }
        }

            // An invalid url throws from this builder, outside the try, so it propagates to the
            // caller.
            val request: Request = Request.Builder()
                .url(url)
                .headers(headersBuilder.build())
                .post(body)
                .build()

            try {

                val call: Call? = httpClient?.newCall(request)
                val response: Response? = call?.execute()
                val responseBody: ResponseBody? = response?.body
                val jsonString: String = responseBody!!.string()
                val responseJson: JSONObject = JSONObject(jsonString)

                result.setHeaders(response!!.headers)
                result.setSuccess(true)
                result.setResponse(responseJson)
                result.setErrorCode(ErrorCode.OK)
            }catch (e: SSLException) {
                result.setSuccess(false)
                result.setError(e)

                val sslErrorCode = ErrorCode.SSL_ERROR
                sslErrorCode.exception = e
                result.setErrorCode(sslErrorCode)

            } catch (e: Exception) {
                result.setSuccess(false)
                val errorCode = ErrorCode.NETWORK_ERROR
                errorCode.exception = e
                result.setErrorCode(errorCode)
                result.setError(e)

            }
            return result
        }


    /**
     * Serializes the status update with Gson and sends it with PUT through put2, not POST.
     */
    fun postPushRegistration(
        url: String?,
        headers: MutableMap<String, String>?,
        i: Int,
        pushType: String
    ): ApiResult? {
        val pushVerifyRequest = PushVerifyRequest(PushStatusUpdate(i, pushType))
        val gson = Gson()
        val jsonRequestBody = gson.toJson(pushVerifyRequest)

        val requestBody: RequestBody = jsonRequestBody
            .toRequestBody("application/json".toMediaType())

        return put2(url!!, requestBody, headers)
    }

     /**
      * Also sent as PUT through put2, with the JSON text of the object as body.
      */
     fun postJsonObject(
        url: String?,
        headers: MutableMap<String, String>?, json: JSONObject
    ): ApiResult {
        val requestBody: RequestBody = json.toString().toRequestBody(jsonMediaType)
        return put2(url!!, requestBody, headers)
    }

    /**
     * Sends the raw bytes unchanged with PUT, labelled with the "text/html" media type.
     */
    fun putPhoto(url: String?, headers: MutableMap<String, String>?, photo: ByteArray): ApiResult {
        val requestBody = RequestBody.create("text/html".toMediaTypeOrNull(), photo)
        return put2(url!!, requestBody, headers)
    }


    /**
     * Asynchronous PUT through Volley carrying the raw byte body; it does nothing when the queue
     * is null.
     */
    fun enqueuePut(
        url: String?, params: Map<String, String>?, requestheaders: MutableMap<String, String>,
        body: ByteArray,
        successListener: SuccessListener?, errorListener: ErrorListener?
    ) {
        var mHeaders: MutableMap<String, String>?  = requestheaders
        mHeaders = mergeDefaultHeaders(mHeaders)

        requestQueue?.add(
            ListenerRequest(
                Method.PUT,
                url,
                params,
                mHeaders,
                body,
                errorListener,
                successListener
            )
        )
    }

    /**
     * A null photoFile throws at the !! before anything is queued; the fixed
     * X-PHOTO-VIEW-PERMISSION value is sent on every upload.
     */
    fun uploadPhoto(
        uploadUrl: String?,
        authToken: String,
        photoFile: ByteArray?,
        successListener: SuccessListener?,
        errorListener: ErrorListener?
    ) {
        val requestHeaders: MutableMap<String, String> = HashMap()
        requestHeaders["Authorization"] = "Zoho-oauthtoken " + authToken
        requestHeaders["X-PHOTO-VIEW-PERMISSION"] = "3"
        enqueuePut(
            uploadUrl,
            null, mergeDefaultHeaders(requestHeaders)!!,
            photoFile!!,
            successListener,
            errorListener
        )
    }

     /**
      * Same flow as postRequest but with PUT, and header errors are not caught, so an invalid
      * header throws to the caller.
      */
     fun put2(
        url: String,
        body: RequestBody,
        headers: MutableMap<String, String>?
    ): ApiResult {
        val headers= mergeDefaultHeaders(headers)
        val headersBuilder = Headers.Builder()


            headers?.forEach { (key, value) ->
                headersBuilder.add( key, value)


            }

            val request: Request = Request.Builder()
                .url(url)
                .headers(headersBuilder.build())
                .put(body)
                .build()


             val result = ApiResult()

            try {
                val call: Call? = httpClient?.newCall(request)
                val response: Response? = call?.execute()
                val responseBody: ResponseBody? = response?.body
                val jsonString: String = responseBody!!.string()
                val responseJson: JSONObject = JSONObject(jsonString)

                result.setHeaders(response!!.headers)
                result.setSuccess(true)
                result.setResponse(responseJson)
                result.setErrorCode(ErrorCode.OK)
            }catch (e: SSLException) {
                result.setSuccess(false)
                result.setError(e)

                val sslErrorCode = ErrorCode.SSL_ERROR
                sslErrorCode.exception = e
                result.setErrorCode(sslErrorCode)

            } catch (e: Exception) {
                result.setSuccess(false)
                val errorCode = ErrorCode.NETWORK_ERROR
                errorCode.exception = e
                result.setErrorCode(errorCode)
                result.setError(e)

            }
        return result
        }
    interface ResultCallback {
        fun onResult(result: String)
    }




}
