package common

/**
 * The OAuth scopes the app asks the accounts server for: at sign-in setup (FSM.configureAccounts)
 * and when the sync page asks for more scopes.
 */
object ScopeUtil {
    private val SCOPES = listOf(
        "FSM.modules.ALL",
        "FSM.settings.ALL",
        "FSM.users.ALL",
        "FSM.org.ALL",
        "FSM.files.ALL",
        "profile.userinfo.READ",
    )

    @JvmStatic
    fun getScope(): String = SCOPES.joinToString(",")
}
