/*
 * Room entity for tax exemptions that keeps the exemption id and code in columns, the source JSON
 * in data, and the local time at which it was parsed. fromJsonArray and fromJsonObject turn server
 * JSON into entities. toJsonObject and toJsonArray write them back out with the same keys, plus a
 * tax type read from the stored data and the time. Errors are logged, not thrown.
 */
package com.zoho.platform.fsm.data.model.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.analytics3.ZennonixTracker;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Entity
public class TaxExemptions {

    /**
     * Keys used both to read server JSON and to write JSON back out; TAX_NAME names the exemption
     * code key.
     */
    public static final String TAX_ID = "tax_exemption_id";
    public static final String TAX_NAME = "tax_exemption_code";
    public static final String TIME = "time";

    public final static String TAX_TYPE = "tax_type";

    @PrimaryKey
    @NonNull
    private String id;

    private String taxName;
    /**
     * Public, unlike the other fields; fromJsonObject sets it to the parse time, and toJsonObject
     * writes it out under "time".
     */
    public String updatedDateTime;
    private String data;

    /**
     * An element that fails to parse is still added as null, so indexes line up with the input
     * array.
     */
    public static ArrayList<TaxExemptions> fromJsonArray(JSONArray taxList) {
        ArrayList<TaxExemptions> taxes = new ArrayList<>();
        for (int i=0; i< taxList.length(); i++) {
            TaxExemptions tax = null;
            try {
                tax = TaxExemptions.fromJsonObject(taxList.getJSONObject(i));
            } catch (JSONException e) {
                ZennonixTracker.logThrowable(e);
            }
            taxes.add(tax);
        }
        return taxes;
    }

    /**
     * Needs both tax_exemption_id and tax_exemption_code; getString throws when either is missing,
     * and null is returned. The timestamp uses the default locale and includes milliseconds.
     */
    public static TaxExemptions fromJsonObject(JSONObject jsonObject) {

        try {
            String taxId = jsonObject.getString(TAX_ID);
            String taxName = jsonObject.getString(TAX_NAME);
            TaxExemptions tax = new TaxExemptions();
            tax.setId(taxId);
            tax.setTaxName(taxName);
            tax.setData(jsonObject.toString());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
            String time = sdf.format(new Date());
            tax.setUpdatedDateTime(time);
            return tax;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return null;
        }
    }

    /**
     * Writes the id as a Long, so "42" comes out as the number 42. A non-numeric id throws before
     * any key is written, and an empty object is returned. A bad data string is logged by the
     * inner catch, and the time is still written.
     */
    public static JSONObject toJsonObject(TaxExemptions taxExemptions) {

        JSONObject jsonObject = new JSONObject();
        try {
            Long taxId = Long.valueOf(taxExemptions.getId());
            String taxName = taxExemptions.getTaxName();
            jsonObject.put(TAX_ID, taxId);
            jsonObject.put(TAX_NAME, taxName);
            String data = taxExemptions.getData();
            if (data != null && !data.isEmpty()) {
                try {
                    JSONObject storedData = new JSONObject(data);
                    // optString writes a missing "type" as an empty string.
                    String type = storedData.optString("type");
                    jsonObject.put(TAX_TYPE, type);
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
            jsonObject.put(TIME, taxExemptions.getUpdatedDateTime());
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return jsonObject;
    }

    /**
     * toJsonObject catches its own errors, so a bad or null entry gives an empty object and does
     * not stop the loop. A null list is caught, and an empty array is returned.
     */
    public static JSONArray toJsonArray(List<TaxExemptions>  taxExemptions) {

        JSONArray jsonArray = new JSONArray();
        try {

            for (int i=0; i<taxExemptions.size(); i++) {
                jsonArray.put(TaxExemptions.toJsonObject(taxExemptions.get(i)));
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return jsonArray;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getTaxName() {
        return taxName;
    }

    public String getData() {
        return data;
    }

    public String getUpdatedDateTime() {
        return updatedDateTime;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setUpdatedDateTime(String updatedDateTime) {
        this.updatedDateTime = updatedDateTime;
    }
}
