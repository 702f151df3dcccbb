package com.zoho.platform.fsm.data.model.entity

/** An appointment on the schedule; its Schedule_Type picklist decides how its times are read. */
class Event {
    /** The English values of the Schedule_Type picklist. */
    enum class ScheduleType(@JvmField val apiName: String) {
        TIME_BOUND("Time Bound"),
        ALL_DAY("All Day"),
    }

    companion object {
        /** The "fields" query of a module's record fetch: the listed field names, each once, without blanks. */
        @JvmStatic
        fun buildQuery(fields: String, module: String): String =
            fields.split(',').map { it.trim() }.filter { it.isNotEmpty() }.distinct().joinToString(",")
    }
}
