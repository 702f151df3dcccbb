/*
 * Maps tax JSON from the server to Room rows in the Tax table, and maps those rows back to
 * dynamic-field Tax objects. parse keeps the id, name and percentage as columns and stores the
 * whole object as text in data. toTax later reads the type, the specific type and the default and
 * editable flags back out of that text. The list helpers apply these steps to each element and
 * keep one output entry per input.
 */
package com.zoho.platform.fsm.data.model.entity;

import androidx.room.Entity;

import com.example.dynamicfields.ErrorResponse;
import com.example.dynamicfields.pojo.Tax;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Entity(tableName = "Tax")

public class LineItemTax {
    @androidx.room.PrimaryKey
    @NonNull
    private String id;
    private String taxName;
    private String taxPercentage;
    /**
     * Full JSON text of the tax object; toTax reads it to get every field beyond the columns.
     */
    private String data;
    public String updatedDateTime;

    /**
     * Positions are kept: an element that fails, in getJSONObject or in parse, is added as null,
     * so the result has exactly taxArray.length() entries and callers must check for null.
     */
    public static ArrayList<LineItemTax> parseList(JSONArray taxArray) {
        ArrayList<LineItemTax> taxes = new ArrayList<>();

        for (int i = 0; i < taxArray.length(); i++) {
            LineItemTax tax = null;

            try {
                tax = parse(taxArray.getJSONObject(i));
            } catch (JSONException e) {
                ErrorResponse.printErrorResponse(e);
            }

            taxes.add(tax);
        }

        return taxes;
    }

    public static LineItemTax parse(JSONObject taxObj) {

        try {
            // getString throws when any of these three keys is missing, so parse returns null
            // instead of a half-filled row.
            String id = taxObj.getString("tax_id");
            String taxName = taxObj.getString("tax_name");
            String taxPercentage = taxObj.getString("tax_percentage");
            LineItemTax tax = new LineItemTax();

            tax.setId(id);
            tax.setTaxName(taxName);
            tax.setTaxPercentage(taxPercentage);
            tax.setData(taxObj.toString());
            // Each parsed tax gets its own timestamp, so the items of one list can differ by
            // milliseconds.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
            String currentDate = dateFormat.format(new Date());
            tax.setUpdatedDateTime(currentDate);
            return tax;

        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return null;
    }

    public static Tax toTax(LineItemTax lineItemTax) {
        Tax tax = new Tax();

        try {
            tax.setId(lineItemTax.id);
            tax.setTaxName(lineItemTax.taxName);
            tax.setTaxPercentage(lineItemTax.taxPercentage);
            tax.setData(lineItemTax.getData());
            tax.setUpdatedDateTime(lineItemTax.getUpdatedDateTime());

            String taxData = lineItemTax.getData();

            // An empty data string skips the extras, which keep the Tax defaults; null data throws
            // here, and the partly filled tax is still returned.
            if (!taxData.isEmpty()) {
                JSONObject data = new JSONObject(taxData);

                tax.setTaxType(data.optString("tax_type", ""));
                tax.setTaxSpecificType(data.optString("tax_specific_type", ""));
                tax.setDefault(data.optBoolean("is_default_tax", false));
                tax.setEditable(data.optBoolean("is_editable", false));
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return tax;
    }

    /**
     * A null element reaches toTax, whose catch returns a Tax with no fields set; only a null list
     * makes this method return null.
     */
    public static ArrayList<Tax> toTaxList(List<LineItemTax> lineItemTaxes) {
        ArrayList<Tax> taxes;

        try {
            taxes = new ArrayList<>();

            for (int i = 0; i < lineItemTaxes.size(); i++) {
                taxes.add(LineItemTax.toTax(lineItemTaxes.get(i)));
            }

            return taxes;
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }

        return null;
    }

    // Getters
    public String getData() {
        return data;
    }

    @NonNull
    public String getId() {
        return this.id;
    }

    public String getTaxName() {
        return this.taxName;
    }

    public String getTaxPercentage() {
        return this.taxPercentage;
    }

    public String getUpdatedDateTime() {
        return this.updatedDateTime;
    }

    // Setters
    public void setData(String value) {
        this.data = value;
    }

    public void setId(@NonNull String value) {
        this.id = value;
    }

    public void setTaxName(String value) {
        this.taxName = value;
    }

    public void setTaxPercentage(String value) {
        this.taxPercentage = value;
    }

    public void setUpdatedDateTime(String value) {
        this.updatedDateTime = value;
    }
}
