/*
 * A set of enums that pair each constant with the exact text a record field carries. Each one
 * keeps that text in a final field set by its constructor and returns it from getValue. Status,
 * Priority and ResourceType also return the same text from getCode, getLabel or value(). The
 * nested enums do not depend on each other. The same constant name (NEW, COMPLETED, CANCELLED)
 * appears in several of them, so only their text can be compared across types.
 */
package app.notes;

/**
 * Status, priority and resource-type values as the records carry them. Callers compare them
 * ignoring case, against the English picklist value.
 */
public enum AppointmentStatus {
    /**
     * The top-level constants share their text with nested ones. For example, SCHEDULED and
     * AppointmentStatusCode.SCHEDULED both give "Scheduled", but as enum constants they are never
     * equal.
     */
    NEW("New"),
    SCHEDULED("Scheduled"),
    COMPLETED("Completed"),
    DRAFT("Draft"),
    SENT("Sent");

    /**
     * This text is not the constant's name(). For example, WAITING_FOR_APPROVAL.name() is
     * "WAITING_FOR_APPROVAL" while getValue() is "Waiting for Approval". Enum.valueOf on record
     * text therefore throws IllegalArgumentException for multi-word values, and even for one-word
     * values because of the case.
     */
    private final String value;

    AppointmentStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * This is the widest status list here. getValue, getCode and getLabel all return the same
     * string, so a caller gets the same result whichever it uses.
     */
    public enum Status {
        NEW("New"),
        DRAFT("Draft"),
        SENT("Sent"),
        PENDING("Pending"),
        WAITING_FOR_APPROVAL("Waiting for Approval"),
        APPROVED("Approved"),
        REJECTED("Rejected"),
        EXPIRED("Expired"),
        CANCELLED("Cancelled"),
        VOID("Void"),
        CONVERTED_TO_WORK_ORDER("Converted to Work Order"),
        PARTIALLY_COMPLETED("Partially Completed"),
        COMPLETED("Completed"),
        NONE("None");

        private final String value;

        Status(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public String getCode() {
            return value;
        }

        public String getLabel() {
            return value;
        }
    }

    /**
     * These are the appointment lifecycle values, including DISPATCHED, IN_PROGRESS and
     * CANNOT_COMPLETE, which no other status enum here has.
     */
    public enum AppointmentStatusCode {
        NEW("New"),
        SCHEDULED("Scheduled"),
        DISPATCHED("Dispatched"),
        IN_PROGRESS("In Progress"),
        COMPLETED("Completed"),
        CANNOT_COMPLETE("Cannot Complete"),
        CANCELLED("Cancelled");

        private final String value;

        AppointmentStatusCode(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum StatusCode {
        NEW("New");

        private final String value;

        StatusCode(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * INVALIDATED appears only here and not in Status, so estimate text cannot always be matched
     * against Status values.
     */
    public enum EstimateStatus {
        NEW("New"),
        WAITING_FOR_APPROVAL("Waiting for Approval"),
        PENDING("Pending"),
        APPROVED("Approved"),
        REJECTED("Rejected"),
        CANCELLED("Cancelled"),
        INVALIDATED("Invalidated"),
        NONE("None");

        private final String value;

        EstimateStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum LineItemStatus {
        NEW("New"),
        IN_PROGRESS("In Progress"),
        PARTIALLY_COMPLETED("Partially Completed"),
        COMPLETED("Completed");

        private final String value;

        LineItemStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum ServiceStatus {
        PARTIALLY_COMPLETED("Partially Completed"),
        CANCELLED("Cancelled");

        private final String value;

        ServiceStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * getCode returns the same text as getValue, for example "High".
     */
    public enum Priority {
        LOW("Low"),
        MEDIUM("Medium"),
        HIGH("High"),
        CRITICAL("Critical");

        private final String value;

        Priority(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public String getCode() {
            return value;
        }
    }

    /**
     * value() returns the same text as getValue. It is an instance method and does not clash with
     * the static valueOf(String) that every enum has.
     */
    public enum ResourceType {
        AGENT("Agent"),
        EQUIPMENT("Equipment"),
        CREW("Crew");

        private final String value;

        ResourceType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public String value() {
            return value;
        }
    }

    /**
     * A subset of ResourceType without EQUIPMENT. The two shared constants give the same text as
     * their ResourceType counterparts.
     */
    public enum ResourceKind {
        AGENT("Agent"),
        CREW("Crew");

        private final String value;

        ResourceKind(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum AgentRole {
        CREW("Crew");

        private final String value;

        AgentRole(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum Role {
        AGENT("Agent");

        private final String value;

        Role(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
