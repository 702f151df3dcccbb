package com.zoho.accounts.zohoaccounts

import datacenter.Location

/**
 * The data centre the user picked before signing in: k_2 signs in on its accounts server instead
 * of the first one offered.
 */
class DcSelectionStore private constructor() {
    var dcCode: String? = null
        private set
    var selectedLocation: Location? = null
        private set

    fun setDcCode(code: String) {
        dcCode = code
    }

    fun setSelectedLocation(location: Location) {
        selectedLocation = location
    }

    companion object {
        private val instance = DcSelectionStore()

        @JvmStatic
        fun getInstance(): DcSelectionStore = instance
    }
}
