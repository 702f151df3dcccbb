/*
 * Declares suspend operations that fetch per-account credentials and encode, encrypt or decrypt
 * strings for an account.
 */
package zim.repository

interface WafApi {
    suspend fun fetchCredentials(accountId: String): WafCredentials

    suspend fun encodeQueryAndBody(query: String, body: String, accountId: String): Result<Base64QueryAndBody>

    suspend fun encryptValue(value: String, accountId: String): Result<String>

    suspend fun decryptValue(value: String, accountId: String): Result<String>

    data class WafCredentials(val id: String, val key: String)

    /**
     * Pairs each output with the credentials, an id and key, that were used to produce it.
     */
    data class Result<T>(val wafCredentials: WafCredentials, val encryptedValue: T)

    data class Base64QueryAndBody(val b64QStr: String, val b64Body: String)
}
