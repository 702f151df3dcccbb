package com.zoho.platform.fsm.data.model.offline.source.main

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Local store for job sheet items of an appointment. Keeps the raw JSON array string.
 */
@Entity(tableName = "YetToJobSheetsOffline")
data class YetToGarteLorOffline(
    @PrimaryKey
    val appointmentId: String,
    val rawJsonArray: String
)
