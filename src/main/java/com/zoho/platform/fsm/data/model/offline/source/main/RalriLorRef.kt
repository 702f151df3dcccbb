/*
 * Pairs a name with an id as a plain reference.
 */
package com.zoho.platform.fsm.data.model.offline.source.main

data class RalriLorRef(
    val name: String,
    val id: String,
)
