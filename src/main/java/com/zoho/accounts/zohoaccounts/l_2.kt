package com.zoho.accounts.zohoaccounts

import android.content.Context
import android.net.Uri

/** The sign-in SDK's helpers as the REST clients call them (app.networking): l_2.f.j(context) and l_2.f.a(uri, params). */
class l_2 {
    companion object f {
        /** The sign-in facade. */
        @JvmStatic
        fun j(context: Context): k_2 = k_2.G(context)

        /** The URI with the params appended to its query. */
        @JvmStatic
        fun a(uri: Uri, params: Map<String, String>): Uri =
            uri.buildUpon().apply { params.forEach { (key, value) -> appendQueryParameter(key, value) } }.build()
    }
}
