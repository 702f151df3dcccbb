/*
 * Pairs an optional notification id with an optional click configuration; either may be null.
 */
package com.zoho.platform.fsm.data.model.offline.source.main

data class AddInfo(
    val notificationId: String?,
    val onClickConf: OnclickConf?
)
