package com.zoho.accounts.zohoaccounts

import app.model.q_2

/**
 * A data centre of the accounts server: its base URL, the string that names it on the sign-in
 * screen, and its domain (which gives the location code and the top-level domain that k_2.g1 puts
 * into the URLs of the user's data centre).
 */
class v_2(val url: String, val displayNameRes: Int, val domain: q_2) {

    /** The data centre's code, the location code that s_2.y() gives ("us", "eu" …). */
    val id: String get() = domain.location

    companion object e {
        /** The US data centre, the default one. */
        @JvmStatic
        fun h(): v_2 = v_2("https://accounts.example.com", R.string.common_sso_dc_display_name_us, q_2.COM)

        /** The EU data centre. */
        @JvmStatic
        fun e(): v_2 = v_2("https://accounts.example.eu", R.string.common_sso_dc_display_name_eu, q_2.EU)
    }
}

/** The data centre under the name the request parameters (app.model.RequestParams) give it. */
typealias DataCenter = v_2
