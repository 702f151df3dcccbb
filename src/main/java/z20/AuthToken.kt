package z20

/**
 * The OAuth token the realtime (PubSub) connection signs its requests with: the access token, its
 * expiry, the service, module, scope and user it was issued for, and the refresher that fetches a
 * new one for a connection key when it runs out.
 */
class AuthToken(private var token: String, var expiry: Long) {

    fun interface TokenCallback {
        fun onResult(key: String, token: AuthToken?)
    }

    var refresher: ((TokenCallback) -> Unit)? = null
        private set

    private var service: String? = null
    private var module: String? = null
    private var scope: String? = null
    private var zuid: String? = null

    fun getToken(): String = token

    fun setService(service: String) {
        this.service = service
    }

    fun setModule(module: String) {
        this.module = module
    }

    fun setScope(scope: String) {
        this.scope = scope
    }

    fun setZuid(zuid: String) {
        this.zuid = zuid
    }

    /** The scope granted for a kind of request (orgscope, userscope, oprscope): the token's one scope. */
    fun getScope(kind: String): String? = scope

    companion object {
        /** A token that the refresher renews: it hands its callback the connection key and the new token. */
        fun create(token: String, refresher: (TokenCallback) -> Unit): AuthToken =
            AuthToken(token, 0L).also { it.refresher = refresher }
    }
}
