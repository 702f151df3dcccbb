package com.zoho.platform.fsm.data.model.responses;

import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy;

import eo.a_2;
import eo.c_2;

import j.q0_2;

import java.util.ArrayList;
import java.util.List;

/**
 * WorkSequenceRoute — a work sequence route with its metadata and an ordered list of
 * {@link RoutePoint} entries that define the sequence in which appointments are visited.
 */
public class WorkSequenceRoute {

    // ─── Route-level fields ──────────────────────────────────────────────

    @q0_2 @a_2 @c_2("id")
    public String id;

    @q0_2 @a_2 @c_2("Name")
    public String name;

    @q0_2 @a_2 @c_2("Date")
    public String date;

    @q0_2 @a_2 @c_2("Route_Type")
    public String routeType;

    /**
     * Null means the value is unknown. fromAppointments sets it to false explicitly.
     */
    @q0_2 @a_2 @c_2("Is_Optimised")
    public Boolean isOptimised;

    @q0_2 @a_2 @c_2("Requires_Regeneration")
    public Boolean requiresRegeneration;

    @q0_2 @a_2 @c_2("Distance")
    public Integer distance;

    @q0_2 @a_2 @c_2("Route_Polyline")
    public String routePolyline;

    @q0_2 @a_2 @c_2("Created_Time")
    public String createdTime;

    @q0_2 @a_2 @c_2("Modified_Time")
    public String modifiedTime;

    @q0_2 @a_2 @c_2("Service_Resource")
    public ServiceResourceRef serviceResource;

    @q0_2 @a_2 @c_2("Created_By")
    public CreatedBy createdBy;

    @q0_2 @a_2 @c_2("Modified_By")
    public CreatedBy modifiedBy;

    /**
     * fromAppointments appends to this initial list, so it must not be null when that method runs.
     */
    @a_2 @c_2("Route_Points")
    @q0_2
    public List<RoutePoint> routePoints = new ArrayList<>();

    /**
     * True when this route was built locally from appointments rather than
     * received from the server. Transient, so it is not serialized.
     */
    public transient boolean isLocallyGenerated = false;

    // ─────────────────────────────────────────────────────────────────────
    // Static Factory
    // ─────────────────────────────────────────────────────────────────────

    /**
     * Builds a locally-generated {@link WorkSequenceRoute} from a
     * list of {@link AppointmentList}s.
     *
     * <p>Each appointment is mapped to a {@link RoutePoint} whose {@code sequence}
     * is assigned by list position, starting at 1.</p>
     *
     * <p>The resulting route has {@code isLocallyGenerated = true}, {@code isOptimised = false}
     * and all other route-level metadata left {@code null}.</p>
     *
     * @param appointments list of appointments for a single route group;
     *                     null elements are skipped
     * @return a non-null {@link WorkSequenceRoute} built from the given appointments
     */
    public static WorkSequenceRoute fromAppointments(List<AppointmentList> appointments) {
        // Appointments must not be null, because the for-each loop throws NullPointerException on
        // a null list.
        WorkSequenceRoute route = new WorkSequenceRoute();
        route.isOptimised = false;
        route.isLocallyGenerated = true;
        int position = 1;
        for (AppointmentList appointment : appointments) {
            // A skipped null does not use up a sequence number, so numbers stay contiguous. For
            // example, [A, null, B] gives A=1 and B=2.
            if (appointment == null) continue;
            RoutePoint point = new RoutePoint();
            // Only the appointment id, name and sequence are filled in. The point id, route id,
            // coordinates, type and actualSequence stay null on local points.
            point.ralriLor = appointment.getId();
            point.ralriLorName = appointment.getName();
            // Post-increment assigns the current position and then advances it, so the first point
            // gets 1.
            point.sequence = position++;
            route.routePoints.add(point);
        }
        return route;
    }

    /**
     * One entry in the route, linking a route point to its service appointment.
     */
    public static class RoutePoint {

        @q0_2 @a_2 @c_2("Route_Point_Id")
        public String routePointId;

        @q0_2 @a_2 @c_2("Route_Id")
        public String routeId;

        /**
         * Planned order, starting at 1 for local routes. It is separate from actualSequence, which
         * fromAppointments never sets.
         */
        @q0_2 @a_2 @c_2("Sequence")
        public Integer sequence;

        @q0_2 @a_2 @c_2("Type")
        public String type;

        @q0_2 @a_2 @c_2("Latitude")
        public Double latitude;

        @q0_2 @a_2 @c_2("Longitude")
        public Double longitude;

        @q0_2 @a_2 @c_2("Requires_Regeneration")
        public Boolean requiresRegeneration;

        @q0_2 @a_2 @c_2("Regeneration_Reason")
        public String regenerationReason;

        @q0_2 @a_2 @c_2("Actual_Visit_Time")
        public String actualVisitTime;

        @q0_2 @a_2 @c_2("Actual_Sequence")
        public Integer actualSequence;

        @q0_2 @a_2 @c_2("Service_Appointment")
        public String ralriLor;

        @q0_2 @a_2 @c_2("Service_Appointment_Name")
        public String ralriLorName;

    }

    /**
     * Lookup reference to a Service Resource (id + name only).
     */
    public static class ServiceResourceRef {

        @q0_2 @a_2 @c_2("id")
        public String id;

        @q0_2 @a_2 @c_2("name")
        public String name;
    }
}
