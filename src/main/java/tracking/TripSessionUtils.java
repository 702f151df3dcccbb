package tracking;

import org.json.JSONObject;

/**
 * Static utility methods for trip session JSON management.
 */
public final class TripSessionUtils {

    /**
     * Same as {@link #mergeSessionJson(String, String, String, String, String, String)}
     * without a trip name or trip data.
     */
    public static String createSessionJson(String existingRaw, String tripId, String saId, String saName) {
        // An empty name and null data keep any tripName and data already in the session.
        return mergeSessionJson(existingRaw, tripId, saId, saName, "", null);
    }

    /**
     * Creates or updates the session JSON with all trip fields.
     *
     * @param existingRaw  previous session JSON string (may be null or empty)
     * @param tripId        trip identifier
     * @param saId          service appointment ID
     * @param saName        service appointment name
     * @param tripName      trip name (optional; an existing name is kept when null or empty)
     * @param tripDataJson  trip data as JSON string (optional; replaces existing data when provided)
     * @return merged session JSON string
     */
    public static String mergeSessionJson(String existingRaw, String tripId, String saId, String saName, String tripName, String tripDataJson) {
        // An existing session that does not parse is replaced by an empty object, and all of its
        // old keys are lost.
        JSONObject json;
        if (existingRaw != null && !existingRaw.isEmpty()) {
            try {
                json = new JSONObject(existingRaw);
            } catch (Exception e) {
                json = new JSONObject();
            }
        } else {
            json = new JSONObject();
        }
        try {
            // These three keys are always overwritten. With org.json, putting a null value removes
            // the key instead of storing it.
            json.put("tripId", tripId);
            json.put("saId", saId);
            json.put("saName", saName);
            // A non-empty name replaces the stored one. Otherwise the old name stays, or "" is
            // added. For example, with existing {"tripName":"A","x":1} and tripName "", the result
            // keeps "A" and x.
            if (tripName != null && !tripName.isEmpty()) {
                json.put("tripName", tripName);
            } else if (!json.has("tripName")) {
                json.put("tripName", "");
            }
            if (tripDataJson != null) {
                // Trip data is stored as a JSON string, not as a nested object. An empty string
                // replaces older data, and only null keeps it.
                json.put("data", tripDataJson);
            } else if (!json.has("data")) {
                json.put("data", "");
            }
        } catch (Exception e) {
            // ignore
        }
        return json.toString();
    }

    /**
     * Maps the server response code to a rollback outcome.
     * Pure logic — no side effects.
     *
     * @param errorCode the code from the server response (may be null)
     * @return which {@link RollbackOutcome} to apply
     */
    public static RollbackOutcome resolveRollbackOutcome(String errorCode) {
        // The codes are compared case-insensitively and must match exactly. Null or any other code
        // gives ROLLBACK_AND_SHOW_ERROR.
        if (errorCode != null && errorCode.equalsIgnoreCase("USER_CHECKEDIN")) {
            return RollbackOutcome.BIND_STATUS_KEEP_SERVICE;
        }
        if (errorCode != null && errorCode.equalsIgnoreCase("USER_ALREADY_CHECKEDIN")) {
            return RollbackOutcome.ROLLBACK_AND_SHOW_FORCE;
        }
        return RollbackOutcome.ROLLBACK_AND_SHOW_ERROR;
    }

    /**
     * Determines the recovery action from the user's check-in state.
     * Pure logic — no side effects.
     *
     * @param isCheckedIn      whether the user is checked in
     * @param hasCheckInEntity whether a check-in status exists
     * @return which {@link RecoveryAction} to apply
     */
    public static RecoveryAction resolveRecoveryAction(boolean isCheckedIn, boolean hasCheckInEntity) {
        // The four inputs map as follows. (false,true) gives HEAL, (true,false) gives RECONCILE,
        // (false,false) gives SKIP, and (true,true) gives VERIFY. This check must stay before the
        // !isCheckedIn test, or HEAL becomes unreachable.
        if (!isCheckedIn && hasCheckInEntity) {
            return RecoveryAction.HEAL_PRE_FROM_STATUS;
        }
        if (needsServerReconcile(isCheckedIn, hasCheckInEntity)) {
            return RecoveryAction.RECONCILE_FROM_SERVER;
        }
        if (!isCheckedIn) {
            return RecoveryAction.SKIP_NOT_CHECKED_IN;
        }
        return RecoveryAction.VERIFY_WITH_SERVER;
    }

    /**
     * Returns true when a trip is in progress or a non-empty tripId is given.
     *
     * @param isTripInProgress whether a trip is in progress
     * @param sessionTripId    tripId extracted from the session JSON, or null
     */
    public static boolean hasActiveTrip(boolean isTripInProgress, String sessionTripId) {
        // Only null or "" count as no id. A whitespace id counts as active here, although
        // extractTripId returns null for it.
        return isTripInProgress || (sessionTripId != null && !sessionTripId.isEmpty());
    }

    /**
     * Returns true when the user is checked in but no check-in status exists.
     *
     * @param isCheckedIn      whether the user is checked in
     * @param hasCheckInEntity whether a check-in status exists
     */
    public static boolean needsServerReconcile(boolean isCheckedIn, boolean hasCheckInEntity) {
        return isCheckedIn && !hasCheckInEntity;
    }

    /**
     * Extracts the tripId from the raw session JSON string.
     * Returns null if the session is absent, unparseable or has no non-blank tripId.
     *
     * @param sessionJson raw session JSON
     */
    public static String extractTripId(String sessionJson) {
        try {
            if (sessionJson != null && !sessionJson.isEmpty()) {
                // optString yields "" for a missing key, which the blank check below turns into
                // null.
                String tripId = new JSONObject(sessionJson).optString("tripId");
                if (tripId != null && !tripId.trim().isEmpty()) return tripId;
            }
        } catch (Exception ignored) {}
        return null;
    }

    /**
     * Outcome of resolving a rollback check-in.
     * Returned by {@link #resolveRollbackOutcome(String)}.
     */
    public enum RollbackOutcome {
        BIND_STATUS_KEEP_SERVICE,
        ROLLBACK_AND_SHOW_FORCE,
        ROLLBACK_AND_SHOW_ERROR
    }

    /**
     * Action to take during recovery, determined by {@link #resolveRecoveryAction(boolean, boolean)}.
     */
    public enum RecoveryAction {
        SKIP_NOT_CHECKED_IN,
        HEAL_PRE_FROM_STATUS,
        RECONCILE_FROM_SERVER,
        VERIFY_WITH_SERVER
    }
}
