/*
 * Turns the availability-check part of a scheduling error into a flat dialog model of conflicting
 * appointments, time offs, crew memberships and out-of-shift resources, and answers questions
 * about that model. buildConflictDialog drives the main path. collectAvailabilityEntries copies
 * the raw entries and expands crew resources into per-member entries. buildDialog then keeps only
 * unavailable entries and turns them into the four row arrays plus the ongoing and scheduled
 * flags. buildDialogFromConflicts builds the same dialog shape from a duplicate-selection
 * conflicts list instead, and the remaining public methods only read a dialog back, with four
 * settings flags suppressing individual checks.
 */
package app.crew

import app.notes.AppointmentStatus
import app.notes.DataFormatter
import app.strings.PickListSingleton
import org.json.JSONArray
import org.json.JSONObject

/**
 * Parser for availability-check conflict responses; builds the conflict
 * dialog model shown when scheduling service appointments.
 */
object SaConflictDialogParser {

    // -- local constants -----------------------------------------------------

    const val HANDLED_EMPTY_CREW_KEY = "handled_empty_crew"
    /**
     * Keys of the dialog model; the builders and readers in this object share these names, so
     * renaming one changes the shape every reader here expects.
     */
    const val APPOINTMENTS_KEY = "appointments"
    const val TIME_OFFS_KEY = "time_offs"
    const val CREWS_KEY = "crews"
    const val SHIFTS_KEY = "shifts"
    const val HAS_SA_ONGOING_KEY = "has_sa_ongoing"
    const val HAS_SCHEDULED_SA_KEY = "has_scheduled_sa"
    const val IS_DUPLICATE_SR_KEY = "is_duplicate_sr"
    const val APPOINTMENT_ID_KEY = "appointment_id"
    const val APPOINTMENT_NAME_KEY = "appointment_name"
    const val RESOURCE_NAME_KEY = "resource_name"
    const val SERVICE_RESOURCE_KEY = "service_resource"
    const val PARENT_RESOURCE_KEY = "parent_resource"
    const val PARENT_RESOURCE_NAME_KEY = "parent_resource_name"
    const val SCHEDULED_START_KEY = "scheduled_start"
    const val SCHEDULED_END_KEY = "scheduled_end"
    const val ACTUAL_START_KEY = "actual_start"
    const val ACTUAL_END_KEY = "actual_end"
    const val IS_ONGOING_KEY = "is_ongoing"
    const val TIME_OFF_ID_KEY = "time_off_id"
    const val TIME_OFF_NAME_KEY = "time_off_name"
    const val START_DATE_TIME_KEY = "start_date_time"
    const val END_DATE_TIME_KEY = "end_date_time"
    const val REASON_KEY = "reason"
    const val CREW_ID_KEY = "crew_id"
    const val CREW_NAME_KEY = "crew_name"
    const val RESOURCE_ID_KEY = "resource_id"
    const val DETAIL_RECORD_ID_KEY = "detail_record_id"
    const val EMPTY_CREWS_KEY = "empty_crews"
    /**
     * DIALOG_KEY and EMPTY_CREWS_KEY name the two fields of the wrapper returned by
     * buildConflictDialog and read back by getDialog and getEmptyCrews.
     */
    const val DIALOG_KEY = "dialog"
    const val DUPLICATE_SELECTION_LINE_KEY = "duplicate_selection_line"

    /**
     * Compared in collectAvailabilityEntries against each entry's Service_Resources Type after
     * PickListSingleton.getEngValue, to pick out crew resources.
     */
    val CREW_TYPE_VALUE: String = AppointmentStatus.ResourceKind.CREW.value

    // -- settings flags: when set, the matching conflict is not reported -----

    val OVERLAP_BOOKING_ENABLED: Boolean =
        SaSchedulingUtil.isWithoutWarning(
            "SERVICE_APPOINTMENT_OVERLAP_BOOKING",
            "SERVICE_APPOINTMENT_OVERLAP_BOOKING_WARNING"
        )

    /**
     * This flag and the others in this group are vals of an object, so each is computed once when
     * the object is first initialized and a settings change after that is not seen here. A true
     * flag makes the matching has*Conflicts method return false, while hasAnyConflicts and
     * toDialogState ignore all four.
     */
    val OVERLAP_TIME_OFF_ENABLED: Boolean =
        SaSchedulingUtil.isWithoutWarning(
            "SERVICE_APPOINTMENT_OVERLAP_TIME_OFF",
            "SERVICE_APPOINTMENT_OVERLAP_TIME_OFF_WARNING"
        )

    val OVERLAP_CREW_ENABLED: Boolean =
        SaSchedulingUtil.isWithoutWarning(
            "SERVICE_APPOINTMENT_OVERLAP_CREW",
            "SERVICE_APPOINTMENT_OVERLAP_CREW_WARNING"
        )

    val OUT_OF_SHIFT_ENABLED: Boolean =
        SaSchedulingUtil.isWithoutWarning(
            "SERVICE_APPOINTMENT_OUT_OF_SHIFT_SCHEDULING",
            "SERVICE_APPOINTMENT_OUT_OF_SHIFT_WARNING"
        )

    // -- parsing -------------------------------------------------------------

    @JvmStatic
    fun buildHandledEmptyCrewDialog(): JSONObject = JSONObject().put(HANDLED_EMPTY_CREW_KEY, true)

    /**
     * Builds a dialog whose only rows are crew rows marked as duplicate-selection lines, one per
     * object in details.conflicts; non-object elements are skipped. Name fields fall back to ids:
     * resource_name to resource_id, crew_name to crew_id. Start and end times are left empty.
     * is_duplicate_sr is true exactly when at least one row was built: two conflict objects give
     * two rows and true, while a missing or empty conflicts array gives an empty dialog with
     * false.
     */
    @JvmStatic
    fun buildDialogFromConflicts(details: JSONObject): JSONObject {
        val conflicts = details.optJSONArray("conflicts") ?: JSONArray()
        val duplicateSelectionRows = JSONArray()

        for (i in 0 until conflicts.length()) {
            val row = conflicts.optJSONObject(i) ?: continue
            val resourceId = row.optString(RESOURCE_ID_KEY, "")
            val resourceName = row.optString(RESOURCE_NAME_KEY, resourceId)
            val crewName = row.optString(CREW_NAME_KEY, row.optString(CREW_ID_KEY, ""))
            val crewId = row.optString(CREW_ID_KEY, "")

            duplicateSelectionRows.put(
                JSONObject()
                    .put(CREW_ID_KEY, crewId)
                    .put(CREW_NAME_KEY, crewName)
                    .put(RESOURCE_NAME_KEY, resourceName)
                    .put(START_DATE_TIME_KEY, "")
                    .put(END_DATE_TIME_KEY, "")
                    .put(DUPLICATE_SELECTION_LINE_KEY, true)
                    .put(
                        SERVICE_RESOURCE_KEY,
                        if (resourceId.isNotEmpty()) {
                            // The built service resource uses the AGENT kind and repeats the
                            // resource id as parent_id; a row with no resource id carries JSON
                            // null instead.
                            JSONObject()
                                .put("id", resourceId)
                                .put("Name", resourceName)
                                .put("Type", AppointmentStatus.ResourceKind.AGENT.value)
                                .put("parent_id", resourceId)
                        } else {
                            JSONObject.NULL
                        }
                    )
            )
        }

        return JSONObject()
            .put(APPOINTMENTS_KEY, JSONArray())
            .put(TIME_OFFS_KEY, JSONArray())
            .put(CREWS_KEY, duplicateSelectionRows)
            .put(SHIFTS_KEY, JSONArray())
            .put(HAS_SA_ONGOING_KEY, false)
            .put(HAS_SCHEDULED_SA_KEY, false)
            .put(IS_DUPLICATE_SR_KEY, duplicateSelectionRows.length() > 0)
    }

    /**
     * Unwraps the dialog from the object returned by buildConflictDialog; a missing or non-object
     * value yields a fresh empty object, on which every reader below reports no conflicts.
     */
    @JvmStatic
    fun getDialog(parsed: JSONObject): JSONObject = parsed.optJSONObject(DIALOG_KEY) ?: JSONObject()

    /**
     * Returns the member-less crew resources gathered by collectAvailabilityEntries, or an empty
     * array when the key is absent.
     */
    @JvmStatic
    fun getEmptyCrews(parsed: JSONObject): JSONArray = parsed.optJSONArray(EMPTY_CREWS_KEY) ?: JSONArray()

    /**
     * Unlike the typed checks below, this ignores the settings flags: any non-empty array or a
     * true duplicate flag counts as a conflict.
     */
    @JvmStatic
    fun hasAnyConflicts(dialog: JSONObject): Boolean {
        if (dialog.optBoolean(IS_DUPLICATE_SR_KEY, false)) return true
        val appointments = dialog.optJSONArray(APPOINTMENTS_KEY) ?: JSONArray()
        val timeOffs = dialog.optJSONArray(TIME_OFFS_KEY) ?: JSONArray()
        val crews = dialog.optJSONArray(CREWS_KEY) ?: JSONArray()
        val shifts = dialog.optJSONArray(SHIFTS_KEY) ?: JSONArray()
        return appointments.length() > 0 ||
            timeOffs.length() > 0 ||
            crews.length() > 0 ||
            shifts.length() > 0
    }

    /**
     * Returns false whenever the crew overlap flag is set, even if crew rows exist; the three
     * checks below follow the same pattern with their own flags.
     */
    @JvmStatic
    fun hasCrewConflicts(dialog: JSONObject): Boolean {
        if (OVERLAP_CREW_ENABLED) return false
        val crews = dialog.optJSONArray(CREWS_KEY) ?: JSONArray()
        return crews.length() > 0
    }

    @JvmStatic
    fun hasAppointmentConflicts(dialog: JSONObject): Boolean {
        if (OVERLAP_BOOKING_ENABLED) return false
        val appointments = dialog.optJSONArray(APPOINTMENTS_KEY) ?: JSONArray()
        return appointments.length() > 0
    }

    @JvmStatic
    fun hasShiftConflicts(dialog: JSONObject): Boolean {
        if (OUT_OF_SHIFT_ENABLED) return false
        val shifts = dialog.optJSONArray(SHIFTS_KEY) ?: JSONArray()
        return shifts.length() > 0
    }

    @JvmStatic
    fun hasTimeOffConflicts(dialog: JSONObject): Boolean {
        if (OVERLAP_TIME_OFF_ENABLED) return false
        val timeOffs = dialog.optJSONArray(TIME_OFFS_KEY) ?: JSONArray()
        return timeOffs.length() > 0
    }

    /**
     * Reads the flag set by buildDialogFromConflicts or passed into buildDialog; an absent key
     * means false.
     */
    @JvmStatic
    fun isDuplicateSr(dialog: JSONObject): Boolean = dialog.optBoolean(IS_DUPLICATE_SR_KEY, false)

    /**
     * True for the marker from buildHandledEmptyCrewDialog, or for any object with
     * handled_empty_crew set to true.
     */
    @JvmStatic
    fun isHandledEmptyCrew(dialog: JSONObject): Boolean = dialog.optBoolean(HANDLED_EMPTY_CREW_KEY, false)

    /**
     * collectAvailabilityEntries fills crewResourcesWithoutMembers as a side effect while
     * returning the expanded entries, so the array must exist before that call and is only
     * complete after it. The dialog is always built here with the duplicate flag false.
     */
    @JvmStatic
    fun buildConflictDialog(conflictError: JSONObject): JSONObject {
        val crewResourcesWithoutMembers = JSONArray()
        val availabilityEntries = collectAvailabilityEntries(conflictError, crewResourcesWithoutMembers)

        // Build dialog
        val dialog = buildDialog(availabilityEntries, false)

        // Build conflict dialog
        return JSONObject()
            .put(EMPTY_CREWS_KEY, crewResourcesWithoutMembers)
            .put(DIALOG_KEY, dialog)
    }

    /**
     * Returns deep copies of the availability_check entries followed by one extra entry per member
     * of each crew resource, and appends crews that have no members to
     * crewResourcesWithoutMembers. Without availability_check the result is empty and the passed
     * array is left untouched.
     */
    @JvmStatic
    fun collectAvailabilityEntries(
        conflictError: JSONObject,
        crewResourcesWithoutMembers: JSONArray
    ): JSONArray {
        // Extract availability_check entries
        val availabilityCheck = conflictError.optJSONArray("availability_check")
            ?: return JSONArray()

        // Copy availability check entries
        val result = JSONArray()
        // Each entry is copied through a toString round trip, so the later edits never touch
        // conflictError; getJSONObject throws JSONException if an element is not an object.
        for (i in 0 until availabilityCheck.length()) {
            val entry = availabilityCheck.getJSONObject(i)
            val entryCopy = JSONObject(entry.toString())
            result.put(entryCopy)
        }

        // Crew member entries, appended after the copied entries
        val crewMemberEntries = JSONArray()

        // Loops only over the copied originals: member entries go to a separate array and are
        // appended after this loop, so they are never expanded themselves. Example: entries [crew
        // C with members M1 and M2, agent A] yield [C, A, M1, M2].
        for (i in 0 until result.length()) {
            val entry = result.getJSONObject(i)
            val serviceResources = entry.optJSONObject("Service_Resources") ?: continue

            // Only crew resources
            if (PickListSingleton.getEngValue(serviceResources.optString("Type", "")) != CREW_TYPE_VALUE) continue

            // Get crew members
            val crewMembers = entry.optJSONArray("Crew_Members") ?: JSONArray()
            // A crew with no members is recorded once per resource id, and only when it has a
            // name. Its detail_record_id is parent_id, or the crew's own id when parent_id is
            // empty. The duplicate check compares ids as strings, so two crews that both lack an
            // id count as one.
            if (crewMembers.length() == 0) {
                val crewResourceId = DataFormatter.getStringField(serviceResources, "id", "")
                val crewResourceName = DataFormatter.getStringField(serviceResources, "Name", "")
                if (crewResourceName.isNotEmpty() && !hasEmptyCrewResource(crewResourcesWithoutMembers, crewResourceId)) {
                    val detailRecordId = DataFormatter.getStringField(serviceResources, "parent_id", "")
                        .ifEmpty { crewResourceId }
                    crewResourcesWithoutMembers.put(
                        JSONObject()
                            .put(RESOURCE_ID_KEY, crewResourceId)
                            .put(RESOURCE_NAME_KEY, crewResourceName)
                            .put(DETAIL_RECORD_ID_KEY, detailRecordId)
                            .put(SERVICE_RESOURCE_KEY, JSONObject(serviceResources.toString()))
                    )
                }

            // Collect crew members
            } else {
                // Each member entry is copied, and its Service_Resources gets a Parent_Resource
                // holding the crew's id and name. buildDialog later reads that as the parent
                // resource of the member's appointments.
                val parentResourceId = DataFormatter.getStringField(serviceResources, "id", "")
                val parentResourceName = DataFormatter.getStringField(serviceResources, "Name", "")
                val parentResourceChildren = entry.optJSONArray("Service_Appointments")
                    ?: JSONArray()

                for (j in 0 until crewMembers.length()) {
                    val crewMemberEntry = JSONObject(crewMembers.getJSONObject(j).toString())
                    val crewMemberResourcesOriginal = crewMemberEntry
                        .optJSONObject("Service_Resources")
                        ?: JSONObject()
                    crewMemberResourcesOriginal.put(
                        "Parent_Resource",
                        JSONObject()
                            .put("id", parentResourceId)
                            .put("Name", parentResourceName)
                    )
                    crewMemberEntry.put("Service_Resources", crewMemberResourcesOriginal)

                    // Get crew member service appointments
                    val crewMemberServiceAppointments = crewMemberEntry
                        .optJSONArray("Service_Appointments")
                        ?: JSONArray()

                    // Keeps only member appointments whose id is not among the crew's own
                    // Service_Appointments, so an appointment booked on the crew is listed once,
                    // under the crew, not again under each member. Example: the crew has SA1, the
                    // member has SA1 and SA2, so the member keeps only SA2. Ids missing on both
                    // sides compare equal as empty strings.
                    val crewMemberServiceAppointmentsNotInParent = JSONArray()

                    for (k in 0 until crewMemberServiceAppointments.length()) {
                        val crewMemberRalriLor = crewMemberServiceAppointments.getJSONObject(k)
                        var inParent = false

                        // Check crew member service appointment in parent resource
                        for (l in 0 until parentResourceChildren.length()) {
                            val parentResourceChild = parentResourceChildren.getJSONObject(l)
                            val parentResourceChildId = DataFormatter.getStringField(parentResourceChild, "id", "")
                            val crewMemberRalriLorId = DataFormatter
                                .getStringField(crewMemberRalriLor, "id", "")
                            if (crewMemberRalriLorId == parentResourceChildId) {
                                inParent = true
                                break
                            }
                        }

                        if (!inParent) {
                            crewMemberServiceAppointmentsNotInParent.put(crewMemberRalriLor)
                        }
                    }

                    // Set service appointments in crew member entry
                    crewMemberEntry.put(
                        "Service_Appointments",
                        crewMemberServiceAppointmentsNotInParent
                    )
                    crewMemberEntries.put(crewMemberEntry)
                }
            }
        }

        // Append crew member entries
        for (i in 0 until crewMemberEntries.length()) {
            result.put(crewMemberEntries.getJSONObject(i))
        }

        // Crew entries stay in the result with all their own appointments; only the member copies
        // were filtered.
        return result
    }

    /**
     * Converts a dialog into SaSchedulingUtil.ParsedConflicts without applying the settings flags.
     * The crew conflict flag is also set by is_duplicate_sr alone, so a duplicate dialog with no
     * crew rows still reports a crew conflict.
     */
    @JvmStatic
    fun toDialogState(dialog: JSONObject): SaSchedulingUtil.ParsedConflicts {
        // Extract arrays from dialog with safe defaults
        val appointments = dialog.optJSONArray(APPOINTMENTS_KEY) ?: JSONArray()
        val timeOffs = dialog.optJSONArray(TIME_OFFS_KEY) ?: JSONArray()
        val crews = dialog.optJSONArray(CREWS_KEY) ?: JSONArray()
        val shifts = dialog.optJSONArray(SHIFTS_KEY) ?: JSONArray()

        // Extract duplicate SR flag
        val isDuplicateSr = dialog.optBoolean(IS_DUPLICATE_SR_KEY, false)

        // Build shift resource names list
        val shiftResourceNames = mutableListOf<String>()
        // Shift rows without a resource name are left out of the names list, but any shift row
        // still makes hasShiftConflict true.
        for (i in 0 until shifts.length()) {
            val shift = shifts.optJSONObject(i) ?: continue
            val name = shift.optString(RESOURCE_NAME_KEY, "")
            if (name.isNotEmpty()) shiftResourceNames.add(name)
        }

        // Build crew conflict rows list
        val crewConflictRows = mutableListOf<SaSchedulingUtil.CrewConflictRow>()
        // Every crew object becomes a row, with empty strings for missing names; non-object
        // elements are skipped.
        for (i in 0 until crews.length()) {
            val crew = crews.optJSONObject(i) ?: continue
            val resourceName = crew.optString(RESOURCE_NAME_KEY, "")
            val crewName = crew.optString(CREW_NAME_KEY, "")
            crewConflictRows.add(SaSchedulingUtil.CrewConflictRow(resourceName, crewName))
        }

        return SaSchedulingUtil.ParsedConflicts(
            hasSaConflict = appointments.length() > 0,
            hasTimeOffConflict = timeOffs.length() > 0,
            hasCrewConflict = crews.length() > 0 || isDuplicateSr,
            hasShiftConflict = shifts.length() > 0,
            hasSaOngoing = dialog.optBoolean(HAS_SA_ONGOING_KEY, false),
            hasScheduledSa = dialog.optBoolean(HAS_SCHEDULED_SA_KEY, false),
            shiftResourceNames = shiftResourceNames,
            crewConflicts = crewConflictRows
        )
    }

    // -- helpers -------------------------------------------------------------

    fun resolveCrewName(row: JSONObject): String {
        // Prefers the nested Crew name, then the Service_Resources name, then the row's own Name;
        // an empty string at one level falls through to the next. Example: Crew {Name: ""} with
        // Service_Resources {Name: "R"} resolves to R.
        val crew = row.optJSONObject("Crew")
        if (crew != null) {
            val crewName = DataFormatter.getStringField(crew, "Name", "")
            if (crewName.isNotEmpty()) return crewName
        }

        val serviceResources = row.optJSONObject("Service_Resources")
        if (serviceResources != null) {
            val serviceResourcesName = DataFormatter.getStringField(serviceResources, "Name", "")
            if (serviceResourcesName.isNotEmpty()) return serviceResourcesName
        }

        return DataFormatter.getStringField(row, "Name", "")
    }

    /**
     * Uses the nested Crew id when it is non-empty, else the row's own id; unlike resolveCrewName
     * it never looks at Service_Resources.
     */
    fun resolveCrewId(row: JSONObject): String {
        val crew = row.optJSONObject("Crew")
        if (crew != null) {
            val crewId = DataFormatter.getStringField(crew, "id", "")
            if (crewId.isNotEmpty()) return crewId
        }
        return DataFormatter.getStringField(row, "id", "")
    }

    /**
     * Linear scan that keeps shift rows unique by name; an object lacking resource_name compares
     * as an empty string, and non-object elements never match.
     */
    fun hasResourceName(array: JSONArray, value: String): Boolean {
        for (i in 0 until array.length()) {
            if (array.optJSONObject(i)?.optString(RESOURCE_NAME_KEY, "") == value) return true
        }
        return false
    }

    /**
     * Same scan keyed on resource_id, used so each member-less crew is listed once.
     */
    fun hasEmptyCrewResource(array: JSONArray, value: String): Boolean {
        for (i in 0 until array.length()) {
            if (array.optJSONObject(i)?.optString(RESOURCE_ID_KEY, "") == value) return true
        }
        return false
    }

    /**
     * Turns the expanded entries into the dialog's four row arrays. Only entries whose
     * is_available is explicitly false are used; a missing flag counts as available and the entry
     * is skipped. Each kept entry adds at most one shift row, plus one crew row per Parent_Crews
     * element and one row per appointment and per time off, all tagged with the entry's resource
     * name.
     */
    fun buildDialog(entries: JSONArray, isDuplicateSr: Boolean): JSONObject {
        val dialogAppointments = JSONArray()
        val dialogTimeOffs = JSONArray()
        val dialogCrews = JSONArray()
        val dialogShifts = JSONArray()
        var hasSaOngoing = false
        var hasScheduledSa = false

        for (i in 0 until entries.length()) {
            val entry = entries.optJSONObject(i) ?: continue
            if (entry.optBoolean("is_available", true)) continue

            val sr = entry.optJSONObject("Service_Resources")
            // Deep copies keep dialog rows from sharing objects with the entries, but this single
            // copy is shared by all rows built from the same entry, so changing one row's
            // service_resource changes the others from that entry.
            val srCopy = sr?.let { JSONObject(it.toString()) }
            val resourceName = DataFormatter.getStringField(sr, "Name", "")
            val parentResource = sr?.optJSONObject("Parent_Resource")
            val parentCopy = parentResource?.let { JSONObject(it.toString()) }
            // An empty parent name becomes null here and is written back as an empty string on the
            // appointment rows.
            val parentResourceName = DataFormatter.getStringField(parentResource, "Name", "")
                .ifEmpty { null }

            // Shift rows are deduplicated by resource name across all entries, so a resource with
            // two out-of-shift entries yields one row, and a resource with no name never gets one.
            if (
                entry.optBoolean("outside_shift_violation", false) &&
                resourceName.isNotEmpty() &&
                !hasResourceName(dialogShifts, resourceName)
            ) {
                dialogShifts.put(
                    JSONObject()
                        .put(RESOURCE_NAME_KEY, resourceName)
                        .put(SERVICE_RESOURCE_KEY, srCopy ?: JSONObject.NULL)
                )
            }

            // Crew rows are not deduplicated; the same crew listed under two entries produces two
            // rows.
            val parentCrews = entry.optJSONArray("Parent_Crews")
            if (parentCrews != null) {
                for (j in 0 until parentCrews.length()) {
                    val pc = parentCrews.optJSONObject(j) ?: continue
                    dialogCrews.put(
                        JSONObject()
                            .put(CREW_ID_KEY, resolveCrewId(pc))
                            .put(CREW_NAME_KEY, resolveCrewName(pc))
                            .put(RESOURCE_NAME_KEY, resourceName)
                            .put(SERVICE_RESOURCE_KEY, srCopy ?: JSONObject.NULL)
                            .put(START_DATE_TIME_KEY, DataFormatter.getStringField(pc, "Start_Date_Time", ""))
                            .put(END_DATE_TIME_KEY, DataFormatter.getStringField(pc, "End_Date_Time", ""))
                            .put(DUPLICATE_SELECTION_LINE_KEY, false)
                    )
                }
            }

            val appointments = entry.optJSONArray("Service_Appointments")
            if (appointments != null) {
                for (j in 0 until appointments.length()) {
                    // Unlike the optJSONObject checks above, getJSONObject throws JSONException
                    // for a non-object element, here and in the time-off loop.
                    val saJson = appointments.getJSONObject(j)
                    val actualStart = DataFormatter.getStringField(saJson, "Actual_Start_Date_Time", "")
                    val actualEnd = DataFormatter.getStringField(saJson, "Actual_End_Date_Time", "")
                    // An appointment is ongoing when it has an actual start but no actual end.
                    // Start set with end empty gives ongoing; both set gives scheduled, and so
                    // does neither set. Every appointment sets one of the two dialog flags, so
                    // both can end up true.
                    val isOngoing = actualStart.isNotEmpty() && actualEnd.isEmpty()
                    if (isOngoing) hasSaOngoing = true else hasScheduledSa = true

                    dialogAppointments.put(
                        JSONObject()
                            .put(APPOINTMENT_ID_KEY, DataFormatter.getStringField(saJson, "id", ""))
                            .put(APPOINTMENT_NAME_KEY, DataFormatter.getStringField(saJson, "Name", ""))
                            .put(RESOURCE_NAME_KEY, resourceName)
                            .put(SERVICE_RESOURCE_KEY, srCopy ?: JSONObject.NULL)
                            .put(PARENT_RESOURCE_KEY, parentCopy ?: JSONObject.NULL)
                            .put(PARENT_RESOURCE_NAME_KEY, parentResourceName ?: "")
                            .put(
                                SCHEDULED_START_KEY,
                                DataFormatter.getStringField(saJson, "Scheduled_Start_Date_Time", "")
                            )
                            .put(
                                SCHEDULED_END_KEY,
                                DataFormatter.getStringField(saJson, "Scheduled_End_Date_Time", "")
                            )
                            .put(ACTUAL_START_KEY, actualStart)
                            .put(ACTUAL_END_KEY, actualEnd)
                            .put(IS_ONGOING_KEY, isOngoing)
                    )
                }
            }

            // Each time off becomes one row, without deduplication, carrying the entry's resource
            // name and its service resource copy.
            val timeOffs = entry.optJSONArray("Time_Off")
            if (timeOffs != null) {
                for (j in 0 until timeOffs.length()) {
                    val to = timeOffs.getJSONObject(j)
                    dialogTimeOffs.put(
                        JSONObject()
                            .put(TIME_OFF_ID_KEY, DataFormatter.getStringField(to, "id", ""))
                            .put(TIME_OFF_NAME_KEY, DataFormatter.getStringField(to, "Name", ""))
                            .put(RESOURCE_NAME_KEY, resourceName)
                            .put(SERVICE_RESOURCE_KEY, srCopy ?: JSONObject.NULL)
                            .put(START_DATE_TIME_KEY, DataFormatter.getStringField(to, "Start_Date_Time", ""))
                            .put(END_DATE_TIME_KEY, DataFormatter.getStringField(to, "End_Date_Time", ""))
                            .put(REASON_KEY, DataFormatter.getStringField(to, "Reason", ""))
                    )
                }
            }
        }

        // isDuplicateSr is passed through unchanged; buildConflictDialog always passes false.
        return JSONObject()
            .put(APPOINTMENTS_KEY, dialogAppointments)
            .put(TIME_OFFS_KEY, dialogTimeOffs)
            .put(CREWS_KEY, dialogCrews)
            .put(SHIFTS_KEY, dialogShifts)
            .put(HAS_SA_ONGOING_KEY, hasSaOngoing)
            .put(HAS_SCHEDULED_SA_KEY, hasScheduledSa)
            .put(IS_DUPLICATE_SR_KEY, isDuplicateSr)
    }
}
