package app.model

import com.zoho.accounts.zohoaccounts.v_2

/** A data centre offered at sign-in, with its sign-up page and the parameters that page gets. */
data class i1_2(
    val dataCenter: v_2,
    val signUpUrl: String,
    val params: Map<String, String>
)
