package com.zoho.accounts.zohoaccounts

/**
 * The sign-in SDK's settings as its internals read them (IAMConfig.getInstance()): the client id,
 * scopes, redirect and accounts server of the facade k_2, once the app has created it.
 */
class IAMConfig private constructor(private val sdk: k_2?) {
    /** The client id the tokens are issued to. */
    val cid: String get() = sdk?.clientId.orEmpty()

    val clientId: String get() = cid

    val scope: String get() = sdk?.scopes.orEmpty()

    /** Where the accounts server sends the browser back to the app. */
    val redirectUri: String get() = sdk?.redirectUri.orEmpty()

    val redirectBaseUrl: String get() = redirectUri

    /** The toolbar colour of the sign-in pages the SDK opens in a browser tab (-1: the browser's own). */
    val themeColor: Int = -1

    /** The accounts server of the first data centre (or the one the "accounts.url" property names). */
    fun getServerUrl(): String = sdk?.accountsUrl().orEmpty()

    companion object {
        @JvmStatic
        fun getInstance(): IAMConfig = IAMConfig(k_2.instance)
    }

    /** Whether a signed-in web session is open in a WebView or browser. */
    object Config {
        @Volatile
        var isWebSessionOpen = false
            private set

        @JvmStatic
        fun getConfig(): Config = this

        fun setFlag(open: Boolean) {
            isWebSessionOpen = open
        }
    }
}

/** The SDK's settings under the names other internals give them. */
typealias SdkConfig = IAMConfig

typealias FeaturesFragment = IAMConfig
