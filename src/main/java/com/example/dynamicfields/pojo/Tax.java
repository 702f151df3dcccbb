/*
 * Models one tax entry parsed from a JSON object, plus static helpers that search lists of these
 * entries. convertTaxes turns a JSON array into a list by calling convertTax for each element. The
 * lookups then scan that list in order and return the first entry whose id, name or default flag
 * matches. Every static helper catches its exceptions, reports them through ErrorResponse and
 * falls back to null, an empty string or an empty Tax rather than throwing.
 */
package com.example.dynamicfields.pojo;

import com.example.dynamicfields.ErrorResponse;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tax {
    public static final String HOME_COUNTRY = "home_country";
    public static final String CONSUMER = "consumer";
    public static final String GOVERNMENT = "government";
    public static final String OVERSEAS = "Overseas";
    public static final String UK = "uk";
    public static final String EU_VAT = "eu_vat_registered";
    public static final String NON_EU = "non_eu";
    public static final String EU_VAT_NOT = "eu_vat_not_registered";
    public static final String GCC_VAT = "gcc_vat_registered";
    public static final String NON_GCC = "non_gcc";
    public static final String GCC_VAT_NOT = "gcc_vat_not_registered";
    public static final String SEZ_DEVELOPER = "sez_developer";
    public static final String DZ_VAT = "dz_vat_registered";
    public static final String DZ_VAT_NOT = "dz_vat_not_registered";
    public static final String OUT_OF_SCOPE = "out_of_scope";
    public static final String VAT_REGISTERED = "vat_registered";
    public static final String VAT_NOT_REGISTERED = "vat_not_registered";
    public static final String BUSINESS_SEZ = "business_sez";
    public static final String BUSINESS_NONE = "business_none";

    /**
     * TAX_ID, TAX_NAME and TAX_PERCENTAGE are the keys convertTax reads from each JSON object.
     */
    public static final String TAX_ID = "tax_id";
    public static final String TAX_NAME = "tax_name";
    public static final String TAX_PERCENTAGE = "tax_percentage";
    public static final String TAX_EXEMPTION_ID = "tax_exemption_id";
    public static final String TAX_EXEMPTION_CODE = "tax_exemption_code";
    /**
     * Full JSON text of the object this Tax was built from; it stays null on a Tax made with new
     * Tax() or when convertTax fails before setData.
     */
    private String data;
    private String id = "";
    private String taxName = "";
    public String updatedDateTime;
    private String taxPercentage = "";
    private String taxType = "";
    private String taxSpecificType = "";
    private boolean isDefault = false;
    private boolean isEditable = false;

    /**
     * Reads tax_id with getString, which throws when the key is absent, so then no setter runs and
     * the caller gets a Tax with empty fields and null data, not null. The other keys fall back: a
     * missing tax_percentage gives "0", a missing name gives "", and missing flags give false.
     */
    public static Tax convertTax(JSONObject jsonObject) {
        Tax pojoTax = new Tax();
        try {
            String taxId = jsonObject.getString(TAX_ID);
            String taxName = jsonObject.optString(TAX_NAME, "");
            String taxPercentage = jsonObject.optString(TAX_PERCENTAGE, "0");
            pojoTax.setId(taxId);
            pojoTax.setTaxName(taxName);
            pojoTax.setTaxPercentage(taxPercentage);
            pojoTax.setData(jsonObject.toString());
            pojoTax.setTaxType(jsonObject.optString("tax_type", ""));
            pojoTax.setTaxSpecificType(jsonObject.optString("tax_specific_type", ""));
            pojoTax.setDefault(jsonObject.optBoolean("is_default_tax", false));
            pojoTax.setEditable(jsonObject.optBoolean("is_editable", false));
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }

        return pojoTax;
    }

    public String getData() {
        return data;
    }

    /**
     * Parses data into a new JSONObject on every call, so edits to the result do not reach data; a
     * parse failure is logged and gives null.
     */
    public JSONObject getDataJson() {
        try {
            return new JSONObject(data);
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
            return null;
        }
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Builds one Tax per element in order. A missing tax_id is absorbed inside convertTax and
     * still adds an empty Tax, but an element that is not a JSON object makes getJSONObject throw,
     * so the whole call returns null rather than a partial list, as does a null array.
     */
    public static ArrayList<Tax> convertTaxes(JSONArray jsonArray) {
        ArrayList<Tax> arrayList = null;
        try {
            arrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonElements = jsonArray.getJSONObject(i);
                Tax pojoTax = Tax.convertTax(jsonElements);
                arrayList.add(pojoTax);

            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
            return null;
        }
        return arrayList;
    }

    /**
     * Returns the first entry flagged default, so with several flagged the lowest index wins; a
     * null or empty list or no flagged entry gives null.
     */
    public static Tax getDefaultTax(ArrayList<Tax> arrayList) {
        try {
            if (arrayList != null && !arrayList.isEmpty()) {
                for (int i = 0; i < arrayList.size(); i++) {
                    Tax pojoTax = arrayList.get(i);
                    if (pojoTax.isDefault()) {
                        return pojoTax;
                    }
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }

        return null;
    }

    /**
     * Appends data only when no entry already has the same id, compared case-sensitively; e.g. a
     * list holding id "7" rejects another Tax with id "7", returns false and stays unchanged.
     */
    public static boolean getUpdatedList(ArrayList<Tax> dataList, Tax data) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        for (Tax value : dataList) {
            if (value.getId().equals(data.getId())) {
                return false;
            }
        }
        dataList.add(data);
        return true;
    }

    /**
     * Never returns null: a null list, an index outside 0 to size-1 or a null element gives a
     * fresh empty Tax, e.g. position 5 in a two-item list throws IndexOutOfBoundsException, which
     * is logged first.
     */
    public static Tax getPojoByPosition(List<Tax> taxList, int position) {
        if (taxList != null) {
            try {
                Tax tax = taxList.get(position);
                if (tax != null) {
                    return tax;
                }
            } catch (Exception e) {
                ErrorResponse.printErrorResponse(e);
            }
        }
        return new Tax();
    }

    /**
     * First entry whose id equals id exactly, or null; a null id never matches because
     * equals(null) is false.
     */
    public static Tax getTaxById(ArrayList<Tax> dataList, String id) {
        if (dataList != null) {
            try {
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).getId().equals(id)) {
                        return dataList.get(i);
                    }
                }
            } catch (Exception e) {
                ErrorResponse.printErrorResponse(e);
            }
        }
        return null;
    }

    /**
     * Returns "" when no id matches, unlike the "0" convertTax stores for a missing percentage.
     */
    public static String getTaxPercentageById(ArrayList<Tax> taxArrayList, String id) {
        try {
            if (taxArrayList != null && taxArrayList.size() > 0) {
                for (int i = 0; i < taxArrayList.size(); i++) {
                    Tax tax = taxArrayList.get(i);
                    if (tax.getId().equals(id)) {
                        return tax.getTaxPercentage();
                    }
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return "";
    }

    /**
     * Exact, case-sensitive name match; with duplicate names the first entry's id is returned.
     */
    public static String getTaxIdByName(ArrayList<Tax> taxArrayList, String name) {
        try {
            if (taxArrayList != null && taxArrayList.size() > 0) {
                for (int i = 0; i < taxArrayList.size(); i++) {
                    Tax tax = taxArrayList.get(i);
                    if (tax.getTaxName().equals(name)) {
                        return tax.getId();
                    }
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return "";
    }

    /**
     * Same format as toString, e.g. name "VAT" with percentage "5" gives "VAT(5%)"; "" when no id
     * matches.
     */
    public static String getTaxNameById(ArrayList<Tax> taxArrayList, String id) {
        try {
            if (taxArrayList != null && taxArrayList.size() > 0) {
                for (int i = 0; i < taxArrayList.size(); i++) {
                    Tax tax = taxArrayList.get(i);
                    if (tax.getId().equals(id)) {
                        String taxRate = tax.getTaxPercentage();
                        String taxName = tax.getTaxName();
                        return taxName + "(" + taxRate + "%)";
                    }
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return "";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTaxName() {
        return taxName;
    }

    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }

    public String getTaxPercentage() {
        return taxPercentage;
    }

    public void setTaxPercentage(String taxPercentage) {
        this.taxPercentage = taxPercentage;
    }

    /**
     * With default fields this yields "(%)".
     */
    @NonNull
    @Override
    public String toString() {
        return this.taxName + "(" + this.taxPercentage + "%" + ")";
    }

    public String getUpdatedDateTime() {
        return updatedDateTime;
    }

    public void setUpdatedDateTime(String updatedDateTime) {
        this.updatedDateTime = updatedDateTime;
    }

    public String getTaxType() {
        return taxType;
    }

    public void setTaxType(String taxType) {
        this.taxType = taxType;
    }

    public String getTaxSpecificType() {
        return taxSpecificType;
    }

    public void setTaxSpecificType(String taxSpecificType) {
        this.taxSpecificType = taxSpecificType;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }
}
