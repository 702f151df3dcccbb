/*
 * Maps user ids to display names and back, built from the user list cached under "AllUsers". build
 * makes two passes: the first counts each full name and the second records each user with an id
 * and a name. When a name is shared, both maps use the name with the email, or with the id when
 * there is no email, appended. The maps are built on first use through ensureLoaded, and saveUsers
 * or clear set them back to null so that the next read rebuilds them.
 */
package app.notes;

import app.analytics3.ZennonixTracker;
import app.permissions.PermissionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * In-memory directory of users, built from the cached "AllUsers" data.
 */
public class UserDirectory {

    /**
     * Both maps are null until build runs and again after clear. Being LinkedHashMaps, they keep
     * the order of the cached list.
     */
    public static Map<String, String> idToName;
    public static Map<String, String> nameToId;

    public static void build() {
        idToName = new LinkedHashMap<>();
        nameToId = new LinkedHashMap<>();
        JSONArray users = loadCachedUsers();
        // Count how many users share each display name.
        Map<String, Integer> nameCounts = new HashMap<>();
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.optJSONObject(i);
            if (u == null) continue;
            String fullName = fullNameOf(u);
            if (!fullName.isEmpty()) {
                nameCounts.put(fullName, nameCounts.getOrDefault(fullName, 0) + 1);
            }
        }
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.optJSONObject(i);
            if (u == null) continue;
            String id = u.optString("id", "");
            String fullName = fullNameOf(u);
            // Users missing an id or a name are left out of both maps.
            if (id.isEmpty() || fullName.isEmpty()) continue;
            String name = fullName;
            // Users sharing a display name are told apart by email or id.
            if (nameCounts.getOrDefault(fullName, 0) > 1) {
                // For example, two users named "Sam Lee" with ids 11 and 12 and no email become
                // "Sam Lee (11)" and "Sam Lee (12)".
                name = disambiguateName(u, fullName);
            }
            idToName.put(id, name);
            // If two users still end up with the same key, such as a shared email, the later one
            // replaces the earlier in nameToId.
            nameToId.put(name, id);
        }
    }

    public static void ensureLoaded() {
        if (idToName == null || nameToId == null) build();
    }

    // Appends the user's email, or the id if there is no email, to the name.
    public static String disambiguateName(JSONObject u, String fullName) {
        String email = DataFormatter.getStringField(u, "Email", "");
        if (email.isEmpty()) email = DataFormatter.getStringField(u, "email", "");
        if (!email.isEmpty()) return fullName + " (" + email + ")";
        return fullName + " (" + u.optString("id", "") + ")";
    }

    public static LinkedHashMap<String, String> getNameToId() {
        ensureLoaded();
        // Returns a copy, so callers cannot change the shared map.
        return new LinkedHashMap<>(nameToId);
    }

    public static ArrayList<String> getSortedNames() {
        ensureLoaded();
        ArrayList<String> names = new ArrayList<>(nameToId.keySet());
        // Sorts ignoring case, so "alice" comes before "Bob".
        names.sort(String::compareToIgnoreCase);
        return names;
    }

    /**
     * Tries Full_Name, then full_name, then name, and returns "" when all three are empty.
     */
    public static String fullNameOf(JSONObject u) {
        String fullName = DataFormatter.getStringField(u, "Full_Name", "");
        if (fullName.isEmpty()) {
            fullName = DataFormatter.getStringField(u, "full_name", "");
        }
        if (fullName.isEmpty()) {
            fullName = DataFormatter.getStringField(u, "name", "");
        }
        return fullName;
    }

    public static String nameOf(String userId) {
        ensureLoaded();
        String name = idToName.get(userId);
        // An unknown id is returned as it is, so callers always get some text to show.
        return name != null ? name : userId;
    }

    /**
     * Returns an empty array when the cache is empty, missing or not a valid JSON array, so build
     * then leaves both maps empty.
     */
    public static JSONArray loadCachedUsers() {
        try {
            String cached = PermissionUtils.getSyncData("AllUsers");
            if (cached != null && !cached.isEmpty()) {
                return new JSONArray(cached);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return new JSONArray();
    }

    /** Forget the in-memory maps. */
    public static void clear() {
        idToName = null;
        nameToId = null;
    }

    /**
     * Stores the user list and clears the in-memory maps so the next lookup
     * rebuilds them.
     */
    public static void saveUsers(JSONArray users) {
        // A null list is ignored: nothing is stored and the maps are not cleared.
        if (users == null) return;
        PermissionUtils.storeSyncData("AllUsers", users.toString(), Boolean.TRUE);
        clear();
    }
}
