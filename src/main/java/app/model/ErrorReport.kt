/*
 * Holds optional device details as JSON plus a throwable. Both are set either by the two-argument
 * constructor or after using the empty one.
 */
package app.model

import org.json.JSONObject

class ErrorReport {
    var deviceDetails: JSONObject? = null
    var throwable: Throwable? = null

    constructor()

    constructor(deviceDetails: JSONObject, throwable: Throwable) {
        this.deviceDetails = deviceDetails
        this.throwable = throwable
    }

    /**
     * A null field prints as "null". No separator is placed between the device details and the
     * "Throwable" label.
     */
    override fun toString(): String =
        "Device Details =" + deviceDetails?.toString() + "Throwable = " + throwable?.toString()
}
