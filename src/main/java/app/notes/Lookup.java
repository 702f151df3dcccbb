/*
 * Holds a reference to one record of another module: its numeric id, a label, the module it
 * belongs to and, optionally, the raw lookup JSON. Record.fromJson builds one for each lookup-type
 * field, and Record.toJson writes back only its id. The getters for label, apiModule and details
 * replace a null field with an empty value and store it, so after such a call the field is no
 * longer null.
 */
package app.notes;

import org.json.JSONObject;

/**
 * Reference to a record in a lookup module.
 */
public class Lookup {
    public long id;
    public String label;
    public String module;
    public String apiModule;
    public JSONObject details;

    /**
     * module and apiModule start out equal; only the two setters can make them differ.
     */
    public Lookup(String lookupModule, long id) {
        this.module = lookupModule;
        this.apiModule = lookupModule;
        this.id = id;
    }

    /**
     * Creates an empty JSONObject on the first call and keeps it, so keys a caller adds are seen
     * by later calls.
     */
    public JSONObject getDetails() {
        if (this.details == null) {
            this.details = new JSONObject();
        }
        return this.details;
    }

    public long getId() {
        return this.id;
    }

    public String getLabel() {
        if (this.label == null) {
            this.label = "";
        }
        return this.label;
    }

    public String getModule() {
        return this.module;
    }

    public String getApiModule() {
        if (this.apiModule == null) {
            this.apiModule = "";
        }
        return this.apiModule;
    }

    public void setDetails(JSONObject lookupJson) {
        this.details = lookupJson;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setApiModule(String apiModule) {
        this.apiModule = apiModule;
    }

    /** The lookup's shown name (its label). */
    public String getName() {
        return getLabel();
    }
}
