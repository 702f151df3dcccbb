package datacenter

import com.zoho.accounts.zohoaccounts.IAMDCData
import com.zoho.accounts.zohoaccounts.v_2

/** A data centre as the sign-in screen's chooser lists it. */
class Location(val dataCenter: v_2) {
    fun getDcData(): IAMDCData = IAMDCData(dataCenter)
}
