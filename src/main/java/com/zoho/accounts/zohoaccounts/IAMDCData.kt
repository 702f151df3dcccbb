package com.zoho.accounts.zohoaccounts

/** A data centre's sign-in data: its code ("us", "eu" …) and accounts server. */
class IAMDCData(val dataCenter: v_2) {
    fun getDcCode(): String = dataCenter.id
}
