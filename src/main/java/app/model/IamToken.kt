package app.model

/** An access token of the signed-in user with its expiry time (ms), or the error that stood in its way. */
class IamToken private constructor(val token: String?, val expiry: Long, val errorCode: ErrorCode2?) {

    constructor(token: String?, expiry: Long) : this(token, expiry, null)

    constructor(errorCode: ErrorCode2) : this(null, -1L, errorCode)

    fun getAccessToken(): String? = token
}
