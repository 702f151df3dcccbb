package app.model

/** An access token of the signed-in user with its expiry time (ms), or the error that stood in its way. */
class IamToken private constructor(val token: String?, val expiry: Long, val errorCode: ErrorCode?) {

    constructor(token: String?, expiry: Long) : this(token, expiry, null)

    constructor(errorCode: ErrorCode?) : this(null, -1L, errorCode)

    /** A token that comes with an error code (an unconfirmed user's token, or "" and the failure). */
    constructor(token: String?, errorCode: ErrorCode?) : this(token, -1L, errorCode)

    /** A stored or fresh access token of the SDK's internals: its error code is OK. */
    constructor(authToken: AuthToken?) : this(authToken?.token, authToken?.expiry ?: -1L, ErrorCode.OK)

    /** The cached access token of a user (zuid), for the app or for internal (WMS) use. */
    constructor(authToken: AuthToken, isInternalAccess: Boolean, zuid: String) : this(authToken)

    fun getAccessToken(): String? = token

    /** The authorisation headers of a request made with this token (a new map each time: callers add to it). */
    val headers: HashMap<String, String>
        get() = hashMapOf("Authorization" to "Bearer $token")
}
