/*
 * Declares the suspending crypto operations that SdkPayloadEncryptor forwards to. It also declares
 * the value types those operations return. Each Result pairs the WAF credentials used with the
 * encrypted value.
 */
package app.settings2

interface WafCryptoApi {
    suspend fun encryptWafBody(
        body: String,
        wafId: String,
        wafKey: String,
    ): String

    /**
     * T is a String for single values and a Base64QueryAndBody for combined query and body
     * encryption.
     */
    data class Result<T>(
        val wafCredentials: WafCredentials,
        val encryptedValue: T,
    )

    data class Base64QueryAndBody(
        val b64QStr: String,
        val b64Body: String,
    )

    data class WafCredentials(
        val id: String,
        val key: String,
    )

    suspend fun emptyPayloadWafCredentials(orgId: String): WafCredentials

    suspend fun encryptBase64Body(
        body: String,
        key: String,
    ): Result<String>

    suspend fun encryptPayload(
        queryString: String,
        body: String,
        wafKey: String,
    ): Result<Base64QueryAndBody>

    suspend fun encryptQueryString(
        queryString: String,
        wafKey: String,
    ): Result<String>
}
