/*
 * Copies each WafCryptoApi value field by field into the matching WafApi type, so the repository
 * layer never sees the app's own types.
 */
package app.settings2

import zim.repository.WafApi

fun <T> WafCryptoApi.Result<T>.toSdkResult(): WafApi.Result<T> =
    WafApi.Result(wafCredentials.toSdkCredentials(), encryptedValue)

fun WafCryptoApi.Base64QueryAndBody.toSdkBase64Query(): WafApi.Base64QueryAndBody =
    WafApi.Base64QueryAndBody(b64QStr, b64Body)

fun WafCryptoApi.WafCredentials.toSdkCredentials(): WafApi.WafCredentials =
    WafApi.WafCredentials(id, key)
