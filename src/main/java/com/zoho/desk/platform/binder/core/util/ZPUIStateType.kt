package com.zoho.desk.platform.binder.core.util

/**
 * The state views a binder can show in place of its content: the loader, no data, no network and a
 * data error.
 */
enum class ZPUIStateType {
    LOAD,
    NO_DATA,
    NETWORK_ERROR,
    DATA_ERROR
}
