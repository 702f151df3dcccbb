package zim.repository

import e40.m0_2
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * Builds and sends requests for one org. Each call reads the crypt state once, and that single
 * value chooses both the encrypted and the plain branch, so a request is never half encrypted.
 */
class NetworkHelper(private val httpClient: f30.a_2, val serviceDependency: ServiceDependency) {


    /**
     * Resolved once, when the helper is built. Later changes to the resolved URL are not seen by
     * this instance.
     */
    private val baseUrl=serviceDependency.getResolvedUrl()
    /**
     * Null or empty params give "". Entries with null values are skipped. Pairs follow HashMap
     * iteration order, so {a=1, b=null} gives "a=1".
     */
    private fun buildQueryString(queryParams: HashMap<String, Any>?): String {
        val queryBuilder=StringBuilder()
        if (queryParams.isNullOrEmpty()){
            return ""
        }
            queryParams.forEach { (key, value) ->
                appendQueryParam(queryBuilder,key,value)
            }
        // Reached when every value was null.
        if (queryBuilder.isEmpty()){
            return ""
        }
        // Drops the trailing '&'
        return queryBuilder.toString().substring(0, queryBuilder.length - 1)
    }

    private fun appendQueryParam(builder: StringBuilder, key: String, value: Any?) {
        if (value != null) {
            try {
                builder.append(key)
                builder.append('=')
                builder.append(value as Any)
                builder.append('&')
            } catch (ignore: Exception) {
            }
        }
    }
    suspend fun getHttpResponse(
        urlPath: String,
        queryParams: HashMap<String, Any>?
    ): a40.d_2? {
        val builder = y30.g_2()

        val cryptState = getSessionState()
        // On the encrypted path the raw query string goes to the crypt handler instead of onto the
        // URL. Only the handler's returned value is appended after '?'.
        if (cryptState is CryptState.Enabled) {
            val res = kotlin.runCatching {
                val queryValue = buildQueryString(queryParams)
                return@runCatching if (queryValue.isBlank().not()) {
                    cryptState.cryptHandler.decryptValue(queryValue, serviceDependency.getServiceOrgIdValue())
                } else {
                    cryptState.cryptHandler.fetchCredentials(serviceDependency.getServiceOrgIdValue())
                }
            }

            // Any exception from the crypt handler returns null before a request is built or sent.
            if (res.isFailure || res.exceptionOrNull() != null) {
                return null
            } else if (res.isSuccess) {
                val data = res.getOrThrow()

                y30.j_2.i(builder,  baseUrl+urlPath +
                        if (data.value == null) "" else "?"+data.value)

                applyWafHeaders(builder, data.credentials)
            }
        }

        // Plain requests add each param on its own, so values are not joined into one string here.
        if (cryptState is CryptState.Disabled) {
            y30.j_2.i(builder,  baseUrl+urlPath)

            if (queryParams?.isNotEmpty() == true) {

                queryParams.forEach { item ->
                    y30.o_2.i(builder, item.key, item.value)
                }
            }

        }
        BorderStyleUpdate.applyDefaultHeaders(builder,serviceDependency)
        builder.o(m0_2.b.c())

        return a40.h_2(builder, httpClient).f()
    }

    /**
     * The crypt state is read again here, so it must match the state used when the request was
     * sent, or the body is decoded the wrong way.
     */
    suspend fun getHttpResponseAsText(response: a40.d_2): String? {
        val cryptState = getSessionState()
        return if (cryptState is CryptState.Enabled) {
            // Encrypted responses carry their key in the Waf-Encryption-Key header
            val wafKey = checkNotNull(response.b()["Waf-Encryption-Key"])
            val cmsEncryptedResp = cryptState.cryptHandler.fetchSignature(
                a40.f_2.c(response),
                wafKey,
                serviceDependency.getServiceOrgIdValue()
            )
            c50.g_2.d(cmsEncryptedResp)
        } else a40.f_2.c(response)
    }

    suspend fun getHttpResponseAsByteArray(response: a40.d_2): ByteArray? {
        val cryptState = getSessionState()
        return if (cryptState is CryptState.Enabled) {
            // As with text responses, a missing key header throws instead of returning null.
            val wafKey = checkNotNull(response.b()["Waf-Encryption-Key"])
            val cmsEncryptedResp =cryptState.cryptHandler.fetchSignature(a40.f_2.c(response),
                wafKey,serviceDependency.getServiceOrgIdValue())
            c50.g_2.c(cmsEncryptedResp)
        } else a40.i_2.c(response)
    }

    @OptIn(ExperimentalStdlibApi::class)
    suspend fun postHttpResponse(
        urlPath: String,
        queryParams: HashMap<String, Any>?,
        postBody: String?
    ): a40.d_2? {
        val builder = y30.g_2()

        // URLs already pointing at the host are used as given
        val stringURL=if (urlPath.startsWith("chat.host.example")) urlPath else baseUrl+urlPath
        y30.j_2.i(builder, stringURL)

        val cryptState = getSessionState()
        if (cryptState is CryptState.Enabled) {
            val res = kotlin.runCatching {
                val queryValue = buildQueryString(queryParams)
                // There are four cases, chosen by whether the query is non-blank and the body is
                // non-null. For example, query "a=1" with body "{}" encodes both together, while
                // neither present only fetches credentials.
                return@runCatching when {
                    !queryValue.isBlank() && postBody !=null -> {
                        cryptState.cryptHandler.encodeQueryAndBody(
                            queryValue,
                            c50.g_2.e(postBody),
                            serviceDependency.getServiceOrgIdValue()
                        )
                    }

                    queryValue.isBlank() && postBody != null -> {
                        cryptState.cryptHandler.encryptValue(
                            c50.g_2.e(postBody),
                            serviceDependency.getServiceOrgIdValue()
                        )
                    }

                    !queryValue.isBlank() && postBody ==null -> {
                        cryptState.cryptHandler.decryptValue(queryValue, serviceDependency.getServiceOrgIdValue())
                    }

                    else -> {
                        cryptState.cryptHandler.fetchCredentials(serviceDependency.getServiceOrgIdValue())
                    }
                }
            }

            if (res.isFailure || res.exceptionOrNull() != null) {
                return null
            } else if (res.isSuccess) {
                val data = res.getOrThrow()

                // WAF credentials are set before the body, and the body is set only when the
                // handler returned a value.
                applyWafHeaders(builder, data.credentials)

                if(data.value!=null){

                    when(data.value){
                        null -> {
                            builder.k(g40.k_2.a)
                            builder.l(m50.c_2.e(typeOf<Any>().javaType, Any::class, typeOf<Any>()))
                        }
                        is g40.l_2 -> {
                            builder.k(data.value)
                            builder.l(null)
                        }
                        else -> {
                            builder.k(data.value)
                            builder.l(m50.c_2.e(typeOf<Any>().javaType, Any::class, typeOf<Any>()))
                        }
                    }

                }
            }
        }

        if (cryptState is CryptState.Disabled) {

            // A plain POST with a null body sends no body at all.
            if(postBody!=null){
                builder.k(postBody)
                builder.l(m50.c_2.e(typeOf<String>().javaType, String::class, typeOf<String>()))
            }

            if (queryParams?.isNotEmpty() == true) {
                queryParams.forEach { item ->
                    y30.o_2.i(builder, item.key, item.value)
                }
            }
        }
        BorderStyleUpdate.applyDefaultHeaders(builder,serviceDependency)
        builder.o(m0_2.b.g())

        val request= builder
        return a40.h_2(request, httpClient).f()
    }

    suspend fun postMultiForm(
        urlPath: String,
        formData: List<g40.n_2>
    ): a40.d_2? {
        val builder = y30.g_2()
        y30.j_2.i(builder, baseUrl+urlPath)

        val cryptState = getSessionState()
        if (cryptState is CryptState.Enabled) {
            // This one value is both the multipart boundary inside the encoded form and the
            // boundary in the Content-Type header. If the two differ, the server cannot split the
            // parts.
            val secureRandom = generateKey()
            val res = kotlin.runCatching {
                val postBody = c50.g_2.g(encodeRawForm(formData, secureRandom))
                cryptState.cryptHandler.encryptValue(postBody, serviceDependency.getServiceOrgIdValue())
            }

            if (res.isFailure || res.exceptionOrNull() != null) {
                return null
            } else if (res.isSuccess) {
                val data = res.getOrThrow()
                val contentType = e40.i_2.g_2.a.e().j("boundary", secureRandom)

                applyWafHeaders(builder, data.credentials)
                if(data.value!=null){
                        builder.k(g40.o_2(data.value, contentType))
                        builder.l(null)

                }
            }

        }

        if (cryptState is CryptState.Disabled) {
            // Plain multipart sends the form parts unencoded, with no boundary generated here.
            builder.k(z30.i_2(formData))
            builder.l(null)
        }
        BorderStyleUpdate.applyDefaultHeaders(builder,serviceDependency)
        builder.o(m0_2.b.g())
        val request= builder
        return a40.h_2(request, httpClient).f()
    }

    fun getSessionState(): CryptState {
        return serviceDependency.getClientConfig().getCryptState(serviceDependency.getServiceOrgIdValue())
    }


    suspend fun deleteHttpResponse(
        urlPath: String,

    ): a40.d_2? {
        val builder = y30.g_2()

        y30.j_2.i(builder, baseUrl+urlPath)


        val cryptState = getSessionState()
        if (cryptState is CryptState.Enabled) {
            val res = kotlin.runCatching {
                    // DELETE has no query or body, so only credentials are fetched, and the result
                    // is passed straight in as the WAF headers.
                    return@runCatching  cryptState.cryptHandler.fetchCredentials(serviceDependency.getServiceOrgIdValue())

            }

            if (res.isFailure || res.exceptionOrNull() != null) {
                return null
            } else if (res.isSuccess) {
                val data = res.getOrThrow()
                applyWafHeaders(builder, data)
            }
        }
        BorderStyleUpdate.applyDefaultHeaders(builder,serviceDependency)
        builder.o(m0_2.b.b())

        val request= builder
        return a40.h_2(request, httpClient).f()
    }

    @OptIn(ExperimentalStdlibApi::class)
    suspend fun patchHttpResponse(
        urlPath: String,
         queryParams: HashMap<String, Any>,
        postBody: String?,
    ): a40.d_2? {
        val builder = y30.g_2()
        y30.j_2.i(builder, baseUrl+urlPath)

        val cryptState = getSessionState()
        if (cryptState is CryptState.Enabled) {
            val res = kotlin.runCatching {

                    // A null body still fetches credentials, so encrypted PATCH requests always
                    // carry WAF headers.
                    return@runCatching if (postBody ==null) {
                        cryptState.cryptHandler.fetchCredentials(serviceDependency.getServiceOrgIdValue())
                    } else {
                        cryptState.cryptHandler.encryptValue(
                            c50.g_2.e( postBody),
                            serviceDependency.getServiceOrgIdValue()
                        )
                    }

            }

            if (res.isFailure || res.exceptionOrNull() != null) {
                return null
            } else if (res.isSuccess) {
                val data = res.getOrThrow()


                    applyWafHeaders(builder, data.credentials)

                if(data.value!=null) {
                    when(data.value){
                        null -> {
                            builder.k(g40.k_2.a)
                            builder.l(m50.c_2.e(typeOf<String>().javaType, String::class, typeOf<String>()))
                        }
                        is g40.l_2 -> {
                            builder.k(data.value)
                            builder.l(null)
                        }
                        else -> {
                            builder.k(data.value)
                            builder.l(m50.c_2.e(typeOf<String>().javaType, String::class, typeOf<String>()))
                        }
                    }
                }

            }
        }
        if (cryptState is CryptState.Disabled) {
            if(postBody!=null) {
                builder.k(postBody)
                builder.l(m50.c_2.e(typeOf<String>().javaType, String::class, typeOf<String>()))
            }
        }

        BorderStyleUpdate.applyDefaultHeaders(builder,serviceDependency)
        builder.o(m0_2.b.f())

        val request= builder
        return a40.h_2(request, httpClient).f()
    }

    /**
     * urlPath must be a full URL here. baseUrl is never prefixed, and the plain path uses it as
     * given.
     */
    suspend fun getMapThumbnailImage(
        urlPath: String,

        ): a40.d_2? {

        val orgID=serviceDependency.getServiceOrgIdValue()
        val cryptState = serviceDependency.getClientConfig().getCryptState(orgID)

        val builder = y30.g_2()

        if (cryptState is CryptState.Disabled) {
                y30.j_2.i(
                    builder,
                    urlPath
                )
        }


        if (cryptState is CryptState.Enabled) {
            // The URL is parsed without runCatching, so parse and crypt handler exceptions reach
            // the caller instead of returning null.
            val urlObj = e40.s1_2.e(urlPath)
            val data = if (urlObj.j().isEmpty() == false) {
                cryptState.cryptHandler.decryptValue(urlObj.f(), orgID)
            } else {
                cryptState.cryptHandler.fetchCredentials(orgID)
            }

            // '?' and the handler's value are added only when that value is non-blank. Otherwise
            // the rebuilt URL has no query.
            y30.j_2.i(
                builder,
                    urlObj.n().l()+"://"+ urlObj.i()+ (urlObj.d())+
                        if (data.value.isNullOrBlank()) "" else  "?"+data.value
                )


            applyWafHeaders(builder, data.credentials)
        }
        // This request is sent without the default headers that the other requests add.
        builder.o(m0_2.b.g())

        val request= builder
        return a40.h_2(request, httpClient).f()
    }

    suspend fun getAgentContactImage(
        urlPath: String,

        ): a40.d_2? {

        val orgID=serviceDependency.getServiceOrgIdValue()
        val cryptState = serviceDependency.getClientConfig().getCryptState(orgID)

        val builder = y30.g_2()

        if (cryptState is CryptState.Disabled) {
                y30.j_2.i(
                    builder,
                    urlPath
                )
        }


        if (cryptState is CryptState.Enabled) {
            // Same URL rebuild as for map thumbnails. Exceptions from parsing or the crypt handler
            // propagate to the caller.
            val urlObj = e40.s1_2.e(urlPath)
            val data = if (urlObj.j().isEmpty() == false) {
                cryptState.cryptHandler.decryptValue(urlObj.f(), orgID)
            } else {
                cryptState.cryptHandler.fetchCredentials(orgID)
            }

            y30.j_2.i(
                builder,
                urlObj.n().l()+"://"+ urlObj.i()+ (urlObj.d()) +
                        if (data.value.isNullOrBlank()) "" else  "?"+data.value
            )


            applyWafHeaders(builder, data.credentials)
        }
        // Unlike map thumbnails, default headers are added here after the WAF headers.
        BorderStyleUpdate.applyDefaultHeaders(builder,serviceDependency)
        builder.o(m0_2.b.g())

        val request= builder
        return a40.h_2(request, httpClient).f()
    }
}
