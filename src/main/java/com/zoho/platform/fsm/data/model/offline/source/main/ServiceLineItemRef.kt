package com.zoho.platform.fsm.data.model.offline.source.main

/**
 * YetToGarteLor uses this type for both its service line item and its service.
 */
data class ServiceLineItemRef(
    val name: String,
    val id: String,
)
