/*
 * Holds one ticket-layout field as Gson fills it from the layout's JSON, writing each private
 * field under its serialized name rather than through the setters. Callers read the field's type,
 * limits, allowed values and dependency map. After parsing, the setters can change the id, api
 * name, label, type, mandatory and read-only flags, default value and tool tip.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/** A field of a ticket layout: what it holds, how it is shown, and which values it allows. */
public class TicketField {

    /**
     * Gson sets these private fields directly by reflection, so the JSON keys must match the
     * SerializedName values, not the Java names.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("apiName")
    private String apiName;

    @SerializedName("fieldName")
    private String fieldName;

    @SerializedName("displayLabel")
    private String displayLabel;

    @SerializedName("type")
    private String type;

    /**
     * These are primitive booleans, so a response without the key leaves them false.
     */
    @SerializedName("isMandatory")
    private boolean isMandatory;

    @SerializedName("isCustomField")
    private boolean isCustomField;

    @SerializedName("isReadOnly")
    private boolean isReadOnly;

    @SerializedName("isNested")
    private boolean isNested;

    @SerializedName("defaultValue")
    private String defaultValue;

    /**
     * These are boxed, so an absent limit stays null rather than 0, and callers must check for
     * null before unboxing.
     */
    @SerializedName("maxLength")
    private Integer maxLength;

    @SerializedName("decimalPlaces")
    private Integer decimalPlaces;

    @SerializedName("allowedValues")
    private ArrayList<String> allowedValues;

    @SerializedName("isPHI")
    private boolean isPHI;

    @SerializedName("toolTip")
    private String toolTip;

    @SerializedName("toolTipType")
    private String toolTipType;

    /** Selected value → dependent field id → the values that field then allows. */
    @SerializedName("dependancyMappingResponse")
    private HashMap<String, HashMap<String, ArrayList<String>>> dependancyMappingResponseMap;

    /** For the status field: each status and the state it stands for. */
    @SerializedName("statusMapping")
    private ArrayList<TicketStatusMapping> statusMapping = new ArrayList<>();

    /**
     * The list starts out empty, so a response without statusMapping yields an empty list rather
     * than null.
     */
    public ArrayList<TicketStatusMapping> getStatusMapping() { return statusMapping; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public String getApiName() { return apiName; }
    public void setApiName(String apiName) { this.apiName = apiName; }
    public String getFieldName() { return fieldName; }
    public String getDisplayLabel() { return displayLabel; }
    public void setDisplayLabel(String displayLabel) { this.displayLabel = displayLabel; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public boolean isMandatory() { return isMandatory; }
    public void setIsMandatory(boolean isMandatory) { this.isMandatory = isMandatory; }
    public boolean isCustomField() { return isCustomField; }
    public boolean isReadOnly() { return isReadOnly; }
    public boolean isNested() { return isNested; }
    public String getDefaultValue() { return defaultValue; }
    public void setDefaultValue(String defaultValue) { this.defaultValue = defaultValue; }
    public void setReadOnly(boolean readOnly) { this.isReadOnly = readOnly; }
    public Integer getMaxLength() { return maxLength; }
    public Integer getDecimalPlaces() { return decimalPlaces; }
    public ArrayList<String> getAllowedValues() { return allowedValues; }
    public boolean isPHI() { return isPHI; }
    public String getToolTip() { return toolTip; }
    public void setToolTip(String toolTip) { this.toolTip = toolTip; }
    public String getToolTipType() { return toolTipType; }
    public void setToolTipType(String toolTipType) { this.toolTipType = toolTipType; }

    /**
     * On the first call with no mapping in the response, this creates an empty map and keeps it,
     * so callers can look up or add entries without a null check. For example, a field without
     * dependancyMappingResponse returns an empty map, and a later put on it is seen by the next
     * call.
     */
    public HashMap<String, HashMap<String, ArrayList<String>>> getDependancyMappingResponseMap() {
        if (dependancyMappingResponseMap == null) {
            dependancyMappingResponseMap = new HashMap<>();
        }
        return dependancyMappingResponseMap;
    }
}
