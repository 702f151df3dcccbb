package com.zoho.accounts.zohoaccounts

/** A remote login request: the token the key is asked for, and whether the request names the app's client id. */
class ChatError(val token: String?, val isClientIdRequired: Boolean)
