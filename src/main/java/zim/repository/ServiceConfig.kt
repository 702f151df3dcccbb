package zim.repository

/**
 * Supplies shared headers and per-org crypt settings.
 */
interface ServiceConfig {

    /**
     * Returns the [CryptState] for a given org ID; [CryptState.Disabled] by default.
     */
    fun getOrgSettings(orgId: String): CryptState = CryptState.Disabled

    /**
     * Defaults to no shared headers; implementers override to supply them.
     */
    fun getHeaders(): Map<String, String> = emptyMap()
}
