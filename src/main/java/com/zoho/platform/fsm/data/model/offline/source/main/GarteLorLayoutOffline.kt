/*
 * Defines the Room row for table GarteLorLayouts, keyed by layoutId. New rows default to active,
 * and updatedDateTime is set to the formatted current time when the object is built.
 */
package com.zoho.platform.fsm.data.model.offline.source.main

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.notes.DateUtils
import java.util.Date

@Entity(tableName = "GarteLorLayouts")
data class GarteLorLayoutOffline(
    @PrimaryKey val layoutId: String,
    val layoutName: String?,
    val layoutJson: String?,
    val isActive: Boolean = true,
    val updatedDateTime: String? = DateUtils.formatDateTimeWithOffset(Date())
)
