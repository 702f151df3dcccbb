package app.model

/** Receives the outcome of the sign-in SDK's token calls (k_2.S, k_2.E0); calls arrive on the main thread. */
abstract class IAMTokenCallback2 {

    open fun onTokenFetchStarted() {}

    abstract fun onTokenFetchComplete(iamToken: IamToken)

    abstract fun onTokenFetchFailed(errorCode: ErrorCode)

    /** onTokenFetchStarted under the name the SDK's web sessions call. */
    fun onStart() = onTokenFetchStarted()

    fun onSuccess(iamToken: IamToken) = onTokenFetchComplete(iamToken)

    /** onTokenFetchFailed; no code is a general error. */
    fun onError(errorCode: ErrorCode?) = onTokenFetchFailed(errorCode ?: ErrorCode.general_error)
}
