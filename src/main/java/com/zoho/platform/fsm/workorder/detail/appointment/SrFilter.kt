/*
 * Holds the criteria for a service resource search: the date range and territory metadata,
 * resource types, skills, a name, availability and paging. Helpers turn these into display
 * summaries and comma-joined id strings. When no availability is passed, AvailabilityPrefs
 * supplies it each time an instance is constructed.
 */
package com.zoho.platform.fsm.workorder.detail.appointment

import app.analytics3.ZennonixTracker
import applogger.ZennonixLogger
import app.notes.AppointmentStatus
import app.strings.PickListSingleton

/**
 * copy() is shallow, so copies share the same mutable skills list.
 */
data class SrFilter(
    val metaData: SrFilter.MetaData? = null,
    val includeUnavailable: Boolean = false,
    val types: ResourceTypes = ResourceTypes(),
    val skills: MutableList<Skills> = mutableListOf(),
    var name: String? = null,
    val availability: Availability = AvailabilityPrefs.defaultAvailability(),
    var page: Int = 1,
    val perPage: Int = 100
) {
    // The first skill name is only shortened when a "+N more" suffix follows it.
    fun summarizeSkills(): String {
        if (skills.isEmpty()) return ""
        val first = skills.first().name
        val rest = skills.size - 1
        val maxLength = 10
        // Example: the skills "Electrical wiring" and "Plumbing" give "Electrical... +1 more". A
        // single long skill is returned in full.
        val displayText = if (first.length > maxLength) {
            first.take(maxLength) + "..."
        } else {
            first
        }
        return if (rest > 0) {
            "$displayText +$rest more"
        } else {
            first
        }
    }

    /**
     * An empty skills list gives an empty string.
     */
    fun joinSkillIds(): String = skills.joinToString(",") { it.id }

    data class MetaData(
        val startDateTime: String,
        val endDateTime: String,
        val territory: Territory?,
        val exemptAppointmentId: String? = null,
        val srIds: List<SrResource> = emptyList()
    ) {
        /**
         * Because it is declared in the class body, this flag is left out of equals, hashCode and
         * copy, and a copy starts with it false.
         */
        var includeSrIds: Boolean = false
        val formattedDateRange
            get(): String = try {
                // When the end part is null only the start is shown. Any exception is logged and
                // tracked, and the result is an empty string.
                val (start, end) = CreateAppointmentActivity.AppointmentUtils.getTimeRangeFormatted(startDateTime, endDateTime)
                "$start${end?.let { " - $it" } ?: ""}"
            } catch (ex: Exception) {
                ZennonixLogger.error("SrFilter.MetaData", "getDateFormated failed", ex)
                ZennonixTracker.trackException(ex)
                ""
            }

        /**
         * Stays empty until includeSrIds is set, even if srIds has entries.
         */
        val srIdsText: String get() = if (includeSrIds) srIds.joinToString(",") { it.id } else ""
        data class Territory(
            val id: String,
            val name: String
        )
    }

    data class Skills(
        val id: String,
        val name: String
    )

    data class Availability(
        val considerAppointments: Boolean,
        val considerShifts: Boolean,
        val considerTimeOff: Boolean,
        val considerCrews: Boolean
    )

    /**
     * As a plain class it compares by identity, so two SrFilters with separately built
     * ResourceTypes are not equal.
     */
    class ResourceTypes(val agentEnabled: Boolean = true, val crewEnabled: Boolean = true, val equipmentEnabled: Boolean = true) {
        val agentKey = AppointmentStatus.ResourceType.AGENT.value
        val equipmentKey = AppointmentStatus.ResourceType.EQUIPMENT.value
        val crewKey = AppointmentStatus.ResourceType.CREW.value
        /**
         * The labels are looked up from PickListSingleton only on first access.
         */
        val agentLabel by lazy { PickListSingleton.getLocalValue(agentKey) }
        val equipmentLabel by lazy { PickListSingleton.getLocalValue(equipmentKey) }
        val crewLabel by lazy { PickListSingleton.getLocalValue(crewKey) }

        /**
         * Localized labels are joined with ", ", in the order agent, crew, equipment.
         */
        fun joinEnabledLabels() = listOfNotNull(
            if (agentEnabled) agentLabel else null,
            if (crewEnabled) crewLabel else null,
            if (equipmentEnabled) equipmentLabel else null
        ).joinToString(", ")

        /**
         * Uses fixed English names joined without spaces. Example: with all three enabled the
         * result is "Agent,Crew,Equipment".
         */
        fun joinEnabledNames() = listOfNotNull(
            if (agentEnabled) "Agent" else null,
            if (crewEnabled) "Crew" else null,
            if (equipmentEnabled) "Equipment" else null
        ).joinToString(",")
    }
}
