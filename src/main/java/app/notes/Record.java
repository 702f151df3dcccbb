/*
 * Holds one record of any module as a map of field values keyed by API name, along with its id,
 * owner, permissions and properties. fromJson uses the module's cached field metadata to turn each
 * field of the server JSON into a typed value. Lookups become Lookup, user fields become Owner,
 * booleans become Boolean and currencies stay text. toJson goes the other way, writing Lookup and
 * Owner values as their ids, and wrapInData puts a JSON record into a one-element "data" array.
 * Reads go to the values map first and then to the extras map.
 */
package app.notes;

import androidx.annotation.NonNull;
import app.analytics3.ZennonixTracker;
import app.permissions.PermissionUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Generic record: field values keyed by API name, plus id, module and owner data.
 */
public class Record implements Cloneable {
    /**
     * Boxed, so it stays null until setId; fromJson sets it from the JSON "id".
     */
    public Long id;
    public String label;
    public String modifiedTime;
    public String module;
    public String apiModule;
    public Owner owner;
    public Owner createdBy;
    /**
     * Filled by fromJson and putValue. extras is a second map that getValue, hasValue and
     * removeValue check after this one and that toJson prefers when it is non-empty.
     */
    public HashMap<String, Object> values = new HashMap<>();
    public HashMap<String, Object> extras = new HashMap<>();
    /**
     * permissions and properties stay null until set, or until their getters create empty maps.
     */
    public HashMap<String, Boolean> permissions;
    public HashMap<String, Object> properties;

    public Record(@NotNull String moduleAPIName) {
        this.module = moduleAPIName;
        this.apiModule = moduleAPIName;
    }

    /**
     * Returns null for a null record or a failed clone. Otherwise it returns the shallow copy made
     * by clone.
     */
    public static Record copyRecord(Record record) {
        if (record != null) {
            try {
                return (Record) record.clone();
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
        return null;
    }

    /**
     * Never returns null. On any error outside a single field it logs and returns the record as
     * filled so far.
     */
    public static Record fromJson(String module, JSONObject json) {
        Record record = new Record(module);
        try {
            String moduleName = "";
            // Child_Assets records use the Assets metadata, and the stored module also becomes
            // Assets. For example, fromJson("Child_Assets", json) ends with getModule() returning
            // "Assets" once the id has been read.
            if (module.equals("Child_Assets")) {
                moduleName = "Assets";
            } else {
                moduleName = module;
            }
            // An empty metadata string skips all field parsing, but permissions, id and owner are
            // still read below.
            String fieldMeta = PermissionUtils.getSyncData(moduleName + " Meta_New");
            if (!fieldMeta.isEmpty()) {
                JSONArray fields = (JSONArray) new JSONObject(fieldMeta).get("fields");
                for (int i = 0; i < fields.length(); i++) {
                    // This inner catch drops only the field that failed, so the remaining fields
                    // are still parsed.
                    try {
                        JSONObject field = (JSONObject) fields.get(i);
                        String fieldName = field.getString("api_name");
                        // Fields absent from the JSON get no key at all, so hasValue is false for
                        // them, not just null.
                        if (json.has(fieldName)) {
                            String dataType = field.getString("data_type");
                            if (dataType.equalsIgnoreCase("lookup")) {
                                JSONObject lookupMeta = field.getJSONObject("lookup");
                                if (lookupMeta.length() > 0) {
                                    String lookupModule = lookupMeta.getString("module");
                                    // A lookup value counts only when it is an object or text
                                    // containing "{". Any other value, such as JSON null, is
                                    // stored as null.
                                    if (json.get(fieldName) instanceof JSONObject || json.getString(fieldName).contains("{")) {
                                        JSONObject lookupJson = json.getJSONObject(fieldName);
                                        String lookupId = DataFormatter.getStringField(lookupJson, "id", "");
                                        // A missing or empty lookup id gives a Lookup with id 0
                                        // rather than skipping the field.
                                        Lookup lookup = (lookupId.isEmpty() ? new Lookup(lookupModule, 0) : new Lookup(lookupModule, Long.parseLong(lookupJson.getString("id"))));
                                        // The label comes from "name", then "Name", then "".
                                        lookup.setLabel(lookupJson.has("name") ? lookupJson.getString("name") : lookupJson.has("Name") ? lookupJson.getString("Name") : "");
                                        // The full lookup JSON is kept as details only when the
                                        // field metadata lists child fields.
                                        if (field.has("child_fields") && field.getJSONArray("child_fields").length() > 0) {
                                            lookup.setDetails(lookupJson);
                                        }
                                        record.putValue(fieldName, lookup);
                                    } else {
                                        record.putValue(fieldName, null);
                                    }
                                } else {
                                    record.putValue(fieldName, null);
                                }
                            } else if (dataType.equalsIgnoreCase("ownerlookup") || dataType.equalsIgnoreCase("userlookup")) {
                                if (json.get(fieldName) instanceof JSONObject || json.getString(fieldName).contains("{")) {
                                    JSONObject userJson = json.getJSONObject(fieldName);
                                    // User lookups need a numeric id. Otherwise parseLong throws
                                    // and only this field is dropped.
                                    long userId = Long.parseLong(userJson.getString("id"));
                                    String userName = userJson.optString("name");
                                    Owner owner = new Owner(userId, userName);
                                    if (userJson.has("name")) {
                                        owner.setFullName(userJson.getString("name"));
                                    }
                                    record.putValue(fieldName, owner);
                                } else {
                                    record.putValue(fieldName, null);
                                }
                            } else if (dataType.equalsIgnoreCase("boolean")) {
                                // The value is parsed from its text, so "true" in any case gives
                                // true and every other value gives false.
                                record.putValue(fieldName, Boolean.parseBoolean(json.getString(fieldName)));
                            } else if (dataType.equalsIgnoreCase("currency") || dataType.equalsIgnoreCase("exchangecurrency")) {
                                // Currency values stay text. An empty value is stored as null, not
                                // as "".
                                if (DataFormatter.getStringField(json, fieldName, "").isEmpty()) {
                                    record.putValue(fieldName, null);
                                } else {
                                    record.putValue(fieldName, json.getString(fieldName));
                                }
                            } else {
                                // Other types keep the raw JSON value, which may be
                                // JSONObject.NULL; getValue turns that into null.
                                record.putValue(fieldName, json.get(fieldName));
                            }
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                }
            }
            // properties are set only when $currency_symbol is present, and the key is stored
            // without its "$".
            HashMap<String, Object> hashMap = new HashMap<>();
            if (json.has("$currency_symbol")) {
                hashMap.put("currency_symbol", json.getString("$currency_symbol"));
                record.setProperties(hashMap);
            }
            if (json.has("$permissions")) {
                HashMap<String, Boolean> hashMap2 = new HashMap<>();
                JSONObject permissionsJson = json.getJSONObject("$permissions");
                Iterator<String> keys = permissionsJson.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    hashMap2.put(next, permissionsJson.getBoolean(next));
                }
                record.setPermissions(hashMap2);
            }
            // The id is stored twice, as text under "id" and as the Long field. If it is missing
            // or not numeric, the steps after this are skipped and module stays as the argument
            // given.
            record.putValue("id", json.getString("id"));
            record.setId(Long.parseLong(json.getString("id")));
            record.setModule(moduleName);
            record.setApiModule(moduleName);
            // The owner is read only when its text contains "{", and the full name is set to the
            // same name.
            if (json.has("Owner") && json.getString("Owner").contains("{")) {
                JSONObject ownerJson = json.getJSONObject("Owner");
                String ownerName = "";
                if (ownerJson.has("name")) {
                    ownerName = ownerJson.getString("name");
                }
                long ownerId = Long.parseLong(ownerJson.getString("id"));
                Owner recordOwner = new Owner(ownerId, ownerName);
                recordOwner.setFullName(ownerName);
                record.setOwner(recordOwner);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return record;
    }

    /**
     * Each Gson object is turned into text and parsed again as an org.json object. The first
     * element that fails ends the loop, and the records parsed before it are returned.
     */
    public static ArrayList<Record> listFromGson(JsonArray gsonArray, String module) {
        ArrayList<Record> arrayList = new ArrayList<>();
        try {
            if (gsonArray != null) {
                if (gsonArray.size() > 0) {
                    for (int i = 0; i < gsonArray.size(); i++) {
                        arrayList.add(fromJson(module, new JSONObject(((JsonObject) gsonArray.get(i)).toString())));
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return arrayList;
    }

    public static ArrayList<Record> listFromJson(JSONArray jsonArray, String module) {
        ArrayList<Record> arrayList = new ArrayList<>();
        if (jsonArray != null) {
            try {
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Re-parses each element's text, so fromJson works on a copy and never on
                        // the caller's array entry.
                        arrayList.add(fromJson(module, new JSONObject(jsonArray.getJSONObject(i).toString())));
                    }
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
        return arrayList;
    }

    /**
     * Writes extras when it has any entries and values otherwise; the two maps are never merged. A
     * null value removes its key under org.json's put, so it is left out, while JSONObject.NULL is
     * written as JSON null.
     */
    public static JSONObject toJson(Record event) {
        JSONObject json = new JSONObject();
        if (event != null) {
            try {
                HashMap<String, Object> extra = event.getExtras();
                if (extra.size() <= 0) {
                    extra = event.getValues();
                }
                for (Map.Entry<String, Object> entry : extra.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof Lookup) {
                        json.put(key, ((Lookup) value).getId());
                    } else if (value instanceof Owner) {
                        json.put(key, ((Owner) value).getId());
                    } else {
                        json.put(key, value);
                    }
                }
                // getPermissions creates an empty map if there was none. "$permissions" is written
                // only when the map has entries.
                HashMap<String, Boolean> permissions = event.getPermissions();
                if (permissions != null && permissions.size() > 0) {
                    JSONObject permissionsJson = new JSONObject();
                    for (Map.Entry<String, Boolean> entry2 : permissions.entrySet()) {
                        permissionsJson.put(entry2.getKey(), entry2.getValue());
                    }
                    json.put("$permissions", permissionsJson);
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
        return json;
    }

    /**
     * Changes the passed object by removing Owner, Appointment and Service_Resource before
     * wrapping it as {"data":[record]}. A null record is logged and gives an empty wrapper.
     */
    public static JSONObject wrapInData(JSONObject record) {
        JSONObject wrapper = new JSONObject();
        try {
            JSONArray data = new JSONArray();
            record.remove("Owner");
            record.remove("Appointment");
            record.remove("Service_Resource");
            data.put(record);
            wrapper.put("data", data);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return wrapper;
    }

    public void setCreatedBy(Owner owner) {
        this.createdBy = owner;
    }

    public void putValue(String fieldAPIName, Object value) {
        this.values.put(fieldAPIName, value);
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setApiModule(String apiModule) {
        this.apiModule = apiModule;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public void setPermissions(HashMap<String, Boolean> permissions) {
        this.permissions = permissions;
    }

    public void setProperties(HashMap<String, Object> properties) {
        this.properties = properties;
    }

    public void setValues(HashMap<String, Object> values) {
        this.values = values;
    }

    @Override
    @NonNull
    public Object clone() throws CloneNotSupportedException {
        // The values map is copied but not its entries, so Lookup and Owner objects are shared.
        // extras, permissions and properties are the same maps as in the original.
        Record record = (Record) super.clone();
        record.setValues(null);
        HashMap<String, Object> hashMap = new HashMap<>();
        for (String key : this.values.keySet()) {
            hashMap.put(key, this.values.get(key));
        }
        record.setValues(hashMap);
        return record;
    }

    public Owner getCreatedBy() {
        return this.createdBy;
    }

    /**
     * Returns a shallow copy, so putting into the returned map does not change the record's
     * extras.
     */
    public HashMap<String, Object> getExtras() {
        if (this.extras == null) {
            this.extras = new HashMap<>();
        }
        return (HashMap<String, Object>) this.extras.clone();
    }

    public Long getId() {
        return this.id;
    }

    public String getLabel() {
        return this.label;
    }

    public String getModifiedTime() {
        return this.modifiedTime;
    }

    public String getModule() {
        return this.module;
    }

    public String getApiModule() {
        return this.apiModule;
    }

    public Owner getOwner() {
        return this.owner;
    }

    public HashMap<String, Boolean> getPermissions() {
        if (this.permissions == null) {
            this.permissions = new HashMap<>();
        }
        return this.permissions;
    }

    public HashMap<String, Object> getProperties() {
        if (this.properties == null) {
            this.properties = new HashMap<>();
        }
        return this.properties;
    }

    public HashMap<String, Object> getValues() {
        return this.values;
    }

    /**
     * A key in both maps returns the values entry. An absent key is logged and gives null, the
     * same result as a stored JSON null.
     */
    public Object getValue(String fieldName) {
        if (this.values.containsKey(fieldName)) {
            if (this.values.get(fieldName) == JSONObject.NULL) {
                return null;
            }
            return this.values.get(fieldName);
        } else if (this.extras.containsKey(fieldName)) {
            if (this.extras.get(fieldName) == JSONObject.NULL) {
                return null;
            }
            return this.extras.get(fieldName);
        } else {
            ZennonixTracker.logThrowable(new Exception("The given field is not present in this record " + fieldName));
            return null;
        }
    }

    /** The field's value as text, or defaultValue when it is absent or null. */
    public String getString(String fieldName, String defaultValue) {
        // hasValue is checked first so that an absent field does not trigger the log in getValue.
        Object value = hasValue(fieldName) ? getValue(fieldName) : null;
        return value == null ? defaultValue : String.valueOf(value);
    }

    public Lookup getLookup(String fieldAPIName) {
        // A value that is not a Lookup gives null here, whereas getUser would throw.
        if (hasValue(fieldAPIName)) {
            Object value = getValue(fieldAPIName);
            if (value == null) {
                return null;
            }
            if (value instanceof Lookup) {
                return (Lookup) value;
            }
        }
        return null;
    }

    public Owner getUser(String fieldAPIName) {
        // An absent field logs through getValue. A value that is not an Owner throws
        // ClassCastException.
        Object value = getValue(fieldAPIName);
        if (value == null) {
            return null;
        }
        return (Owner) value;
    }

    /**
     * Returns true even when the stored value is null or JSONObject.NULL.
     */
    public boolean hasValue(String fieldName) {
        if (this.values.containsKey(fieldName)) {
            return true;
        }
        return this.extras.containsKey(fieldName);
    }

    /**
     * Removes the key only from the first map that holds it, values before extras.
     */
    public void removeValue(String fieldName) {
        if (this.values.containsKey(fieldName)) {
            this.values.remove(fieldName);
        } else if (this.extras.containsKey(fieldName)) {
            this.extras.remove(fieldName);
        } else {
            ZennonixTracker.logThrowable(new Exception("The given field is not present in this record " + fieldName));
        }
    }

    /** The record's shown name (its label). */
    public void setName(String name) {
        setLabel(name);
    }

    /** putValue under the names the form and detail screens set a field by. */
    public void put(String fieldAPIName, Object value) {
        putValue(fieldAPIName, value);
    }

    public void setFieldValue(String fieldAPIName, Object value) {
        putValue(fieldAPIName, value);
    }
}
