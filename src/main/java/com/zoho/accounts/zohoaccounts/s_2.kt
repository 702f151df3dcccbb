package com.zoho.accounts.zohoaccounts

/**
 * The signed-in user as the sign-in SDK keeps it: ZUID, e-mail, display name, the location code of
 * the user's data centre, the granted scopes and the accounts server that signed the user in.
 */
class s_2(
    val zuid: String,
    private val email: String,
    private val displayName: String,
    private val location: String,
    val currScopes: String,
    val accountsServer: String
) {
    /** The display name. */
    fun r(): String = displayName

    /** The e-mail address. */
    fun s(): String = email

    /** The location code of the user's data centre ("us", "eu" …). */
    fun y(): String = location

    /** Whether the user came from the device's SSO account: never, as k_2 signs users in only on the hosted page. */
    fun S(): Boolean = false

    /** The user's id as the User-agent names it: the ZUID. */
    fun o4(): String = zuid
}
