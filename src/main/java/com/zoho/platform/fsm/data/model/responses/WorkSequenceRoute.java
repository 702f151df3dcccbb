package com.zoho.platform.fsm.data.model.responses;

import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * WorkSequenceRoute — a work sequence route with its metadata and an ordered list of
 * {@link RoutePoint} entries that define the sequence in which appointments are visited.
 */
public class WorkSequenceRoute {

    // ─── Route-level fields ──────────────────────────────────────────────

    @Nullable @Expose @SerializedName("id")
    public String id;

    @Nullable @Expose @SerializedName("Name")
    public String name;

    @Nullable @Expose @SerializedName("Date")
    public String date;

    @Nullable @Expose @SerializedName("Route_Type")
    public String routeType;

    /**
     * Null means the value is unknown. fromAppointments sets it to false explicitly.
     */
    @Nullable @Expose @SerializedName("Is_Optimised")
    public Boolean isOptimised;

    @Nullable @Expose @SerializedName("Requires_Regeneration")
    public Boolean requiresRegeneration;

    @Nullable @Expose @SerializedName("Distance")
    public Integer distance;

    @Nullable @Expose @SerializedName("Route_Polyline")
    public String routePolyline;

    @Nullable @Expose @SerializedName("Created_Time")
    public String createdTime;

    @Nullable @Expose @SerializedName("Modified_Time")
    public String modifiedTime;

    @Nullable @Expose @SerializedName("Service_Resource")
    public ServiceResourceRef serviceResource;

    @Nullable @Expose @SerializedName("Created_By")
    public CreatedBy createdBy;

    @Nullable @Expose @SerializedName("Modified_By")
    public CreatedBy modifiedBy;

    /**
     * fromAppointments appends to this initial list, so it must not be null when that method runs.
     */
    @Expose @SerializedName("Route_Points")
    @Nullable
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

        @Nullable @Expose @SerializedName("Route_Point_Id")
        public String routePointId;

        @Nullable @Expose @SerializedName("Route_Id")
        public String routeId;

        /**
         * Planned order, starting at 1 for local routes. It is separate from actualSequence, which
         * fromAppointments never sets.
         */
        @Nullable @Expose @SerializedName("Sequence")
        public Integer sequence;

        @Nullable @Expose @SerializedName("Type")
        public String type;

        @Nullable @Expose @SerializedName("Latitude")
        public Double latitude;

        @Nullable @Expose @SerializedName("Longitude")
        public Double longitude;

        @Nullable @Expose @SerializedName("Requires_Regeneration")
        public Boolean requiresRegeneration;

        @Nullable @Expose @SerializedName("Regeneration_Reason")
        public String regenerationReason;

        @Nullable @Expose @SerializedName("Actual_Visit_Time")
        public String actualVisitTime;

        @Nullable @Expose @SerializedName("Actual_Sequence")
        public Integer actualSequence;

        @Nullable @Expose @SerializedName("Service_Appointment")
        public String ralriLor;

        @Nullable @Expose @SerializedName("Service_Appointment_Name")
        public String ralriLorName;

    }

    /**
     * Lookup reference to a Service Resource (id + name only).
     */
    public static class ServiceResourceRef {

        @Nullable @Expose @SerializedName("id")
        public String id;

        @Nullable @Expose @SerializedName("name")
        public String name;
    }
}
