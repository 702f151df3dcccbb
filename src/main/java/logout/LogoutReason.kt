package logout

/**
 * Why a user is signed out; its constant's name is sent as the sign-out's reason
 * (IAMOAuth2SDKImpl.logoutStatusCoroutine). No caller names a reason yet, so none is declared.
 */
enum class LogoutReason
