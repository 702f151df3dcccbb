/*
 * Groups string keys in a companion object so callers read them without an instance, as in
 * Estimate.ID.
 */
package com.zoho.platform.fsm.data.model.entity

/**
 * Field keys for estimate records.
 */

class Estimate {

    companion object {
        const val ID = "id"
        const val STATUS = "status"
        const val IS_DEFAULT = "Is_Default"
        const val OPTION_NAME = "Option_Name"
        const val OPTION_ID = "Option_Id"
    }
}
