package app.model

/**
 * The sign-in SDK's error codes, as k_2 hands them to an IAMTokenCallback2. The accounts server
 * names its errors the same way, so an "error" value of its answer maps by name.
 */
enum class ErrorCode(defaultDescription: String) {
    OK("OK"),
    NETWORK_ERROR("No network connection"),
    iam_network_response_error("The accounts server did not answer"),
    invalid_json_response("The accounts server's answer is not JSON"),
    invalid_authtoken("The token is invalid"),
    invalid_mobile_code("The refresh token is revoked or invalid"),
    invalid_code("The sign-in code is invalid"),
    invalid_client("The client is not registered"),
    invalid_external_url("The URL is not on the accounts domain"),
    access_denied("Sign-in was denied"),
    user_cancelled("Sign-in was cancelled"),
    user_not_signed_in("No user is signed in"),
    user_already_logged_in("The user is already signed in"),
    scope_already_enhanced("The scopes are already granted"),
    temp_token_not_available("No temporary token is available"),
    no_pending_notification("No notification is pending"),
    remote_token_error("The remote login token could not be fetched"),
    rooted_device("Sign-in is blocked on a rooted device"),
    null_pointer_exception("Null pointer exception"),
    SSL_ERROR("The secure connection failed"),
    UNKNOWN_ERROR("Unknown error"),
    UNAUTHORISED_USER("The user is not authorised"),
    unconfirmed_user("The user has not confirmed the account"),
    inactive_refreshtoken("The refresh token is inactive"),
    invalid_client_secret("The client secret is invalid"),
    scope_enhancement_failed("The scopes could not be enhanced"),
    federated_sign_in_failed("Federated sign-in failed"),
    no_device_lock_enrolled("No device lock is set up"),
    device_lock_authentication_failed("Device lock authentication failed"),
    app_signature_failed("The app signature could not be checked"),
    close_account("The account is being closed"),
    general_error("Something went wrong");

    /** The text shown for the error; a screen may replace it with a more precise one. */
    var description: String = defaultDescription
        @JvmName("updateDescription") set

    fun setDescription(text: String) {
        description = text
    }

    var extra: String? = null
    var exception: Throwable? = null

    fun getErrorCode(): String = name

    fun getName(): String = name

    /** Names the user (ZUID) that the error concerns; getExtra/extra gives it back. */
    fun attachZuid(zuid: String?) {
        extra = zuid
    }

    fun setError(error: Throwable?) {
        exception = error
    }

    companion object {
        /** The code an accounts server's error name stands for; unknown names are general_error. */
        @JvmStatic
        fun fromName(name: String?): ErrorCode = entries.firstOrNull { it.name == name } ?: general_error
    }
}
