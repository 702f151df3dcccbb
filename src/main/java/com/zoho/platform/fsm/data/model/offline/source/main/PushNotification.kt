/*
 * Holds a push notification's text, title, badge count and sound flag.
 */
package com.zoho.platform.fsm.data.model.offline.source.main

data class PushNotification(
    val addInfo: AddInfo,
    val msg: String,
    val uid: String,
    val badge: Int,
    val sound: Boolean,
    val title: String,
)
