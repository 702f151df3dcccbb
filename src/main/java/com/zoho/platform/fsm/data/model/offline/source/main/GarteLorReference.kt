/*
 * Pairs a name with an id as a plain immutable value, without Room annotations.
 */
package com.zoho.platform.fsm.data.model.offline.source.main

data class GarteLorReference(val name: String, val id: String)
