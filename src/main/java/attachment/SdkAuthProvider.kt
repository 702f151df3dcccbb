/*
 * Supplies auth tokens by forwarding each request to ImProvider's fetchAuthToken.
 */
package attachment

import zim.repository.AuthTokenSource

class SdkAuthProvider(
    private val sdkAuthInterface: ImProvider,
) : AuthTokenSource {
    override suspend fun getAuthToken(): String? {
        return sdkAuthInterface.fetchAuthToken()
    }
}
