package auth

/**
 * Provides authentication headers for API requests
 */
object AuthHeaderProvider  {

    const val emptyText = ""
    const val test = ""
    /**
     * Builds the Authorization header value for the given OAuth token
     * @param oauthToken The OAuth token to use in the header
     * @return The complete Authorization header value
     */
    fun buildAuthHeader(oauthToken: String): String {
        return "Zoho-oauthtoken $oauthToken"
    }
}
