/*
 * Implements the repository's ImApi by passing each call to a WafCryptoApi and converting what it
 * returns. Simple results go through the shared mappers. The query-and-body result needs both its
 * credentials and its payload converted, so it is built by hand. Every method suspends only as
 * long as the delegate does.
 */
package app.settings2

import zim.repository.ImApi
import zim.repository.WafApi

class SdkPayloadEncryptor(
    val sdkCallback: WafCryptoApi,
) : ImApi {
    override suspend fun fetchCredentials(orgId: String): WafApi.WafCredentials =
        sdkCallback.emptyPayloadWafCredentials(orgId).toSdkCredentials()

    override suspend fun encryptValue(
        body: String,
        key: String,
    ): WafApi.Result<String> = sdkCallback.encryptBase64Body(body, key).toSdkResult()

    override suspend fun encodeQueryAndBody(
        queryString: String,
        body: String,
        wafKey: String,
    ): WafApi.Result<WafApi.Base64QueryAndBody> {
        val result = sdkCallback.encryptPayload(queryString, body, wafKey)
        // The generic toSdkResult would leave the payload as the app type, so both parts are
        // mapped separately.
        return WafApi.Result(
            result.wafCredentials.toSdkCredentials(),
            result
                .encryptedValue
                .toSdkBase64Query(),
        )
    }

    override suspend fun decryptValue(
        queryString: String,
        wafKey: String,
    ): WafApi.Result<String> = sdkCallback.encryptQueryString(queryString, wafKey).toSdkResult()

    override suspend fun fetchSignature(
        body: String,
        wafId: String,
        wafKey: String,
    ): String =  sdkCallback.encryptWafBody(body, wafId, wafKey);
}
