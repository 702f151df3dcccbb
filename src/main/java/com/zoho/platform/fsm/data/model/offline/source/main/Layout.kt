/*
 * Holds a name paired with an id.
 */
package com.zoho.platform.fsm.data.model.offline.source.main

data class Layout(
    val name: String,
    val id: String,
)
