/*
 * Reads and writes a record's tax values, which sit at the record's top level, under a "Tax" entry
 * or under "Config". It also holds small form helpers for pixel sizes, due dates, character checks
 * and coordinate rounding. The tax setters read "Tax" through getTaxDataFromRecord, which parses
 * its string form into a new object, change that copy and put it back under "Tax".
 * getTaxTreatmentFromRecord, getFieldValueFromRecord and getTaxFieldFromRecord check the record's
 * own key first and fall back to a nested object. Failures go to ErrorResponse.printErrorResponse
 * and become empty or null results rather than being thrown.
 */
package com.example.dynamicfields.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.fragment.app.FragmentActivity;

import com.example.dynamicfields.ErrorResponse;

import java.util.Calendar;

import org.json.JSONObject;

public class FieldUtil {

    /**
     * Every value except Taxable is put as given; with org.json a null value removes its key, so
     * null arguments clear those entries.
     */
    public static void setTaxData(JSONObject object, Boolean taxable, String taxId, String taxName, String taxPercentage, String taxExId, String taxExName) {
        if (object != null) {
            try {
                JSONObject taxData = getTaxDataFromRecord(object);
                taxData.put("Tax_Id", taxId);
                taxData.put("Tax_Name", taxName);
                taxData.put("Tax_Percentage", taxPercentage);
                taxData.put("Tax_Exemption_Id", taxExId);
                taxData.put("Tax_Exemption_Code", taxExName);
                if (taxable != null) {
                    taxData.put("Taxable", taxable);
                } else {
                    taxData.remove("Taxable");
                }
                // Writing the copy back is needed, since changes to the parsed object do not reach
                // the record otherwise.
                object.put("Tax", taxData);
            } catch (Exception e) {
                ErrorResponse.printErrorResponse(e);
            }
        }
    }

    public static void setTaxAuthData(JSONObject object, String taxAuthId, String taxAuthName) {
        if (object != null) {
            try {
                JSONObject taxData = getTaxDataFromRecord(object);
                taxData.put("Tax_Authority_Id", taxAuthId);
                taxData.put("Tax_Authority", taxAuthName);
                object.put("Tax", taxData);
            } catch (Exception e) {
                ErrorResponse.printErrorResponse(e);
            }
        }
    }

    public static void setTaxConfig(JSONObject object, Boolean taxable, String taxId, String taxName, String taxPercentage, String taxExId, String taxExName) {
        setTaxConfig(object, taxable, taxId, taxName, taxPercentage, taxExId, taxExName, null);
    }

    /**
     * Unlike setTaxData, the values go straight onto the given object, not into a nested "Tax"
     * entry; a null object makes the first put throw, which is caught and reported.
     */
    public static void setTaxConfig(JSONObject object, Boolean taxable, String taxId, String taxName, String taxPercentage, String taxExId, String taxExName,String tax_Rule_Id) {
        try {
            JSONObject taxData = object;
            taxData.put("Tax_Id", taxId);
            taxData.put("Tax_Name", taxName);
            taxData.put("Tax_Percentage", taxPercentage);
            // Empty exemption ids and codes become null, which removes the key.
            taxData.put("Tax_Exemption_Id", FormUtil.isStringNullOrEmpty(taxExId) ? null : taxExId);
            taxData.put("Tax_Exemption_Code", FormUtil.isStringNullOrEmpty(taxExName) ? null : taxExName);
            taxData.put("Tax_Rule_Id", tax_Rule_Id);

            if (taxable != null) {
                taxData.put("Taxable", taxable);
            } else {
                taxData.remove("Taxable");
            }
            if(tax_Rule_Id !=null){
                taxData.put("Tax_Rule_Id",tax_Rule_Id);
            }else{
                taxData.remove("Tax_Rule_Id");
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    public static String getTaxNameByData(JSONObject record) {
        // Returns a key name, not a value: with no exemption id the default "0" selects
        // "Tax_Name", and any other id, such as "7", selects "Tax_Exemption_Code".
        String taxExId = Formatter.getJsonString(getTaxDataFromRecord(record), "Tax_Exemption_Id", "0");
        return taxExId.equalsIgnoreCase("0") ? "Tax_Name" : "Tax_Exemption_Code";
    }

    public static String getTaxTreatmentFromRecord(JSONObject record, String fieldName) {
        try {
            if (record != null) {
                // A top-level value wins; otherwise the field is looked up under Config's
                // Tax_Details object.
                if (record.has(fieldName)) {
                    return Formatter.getJsonString(record, fieldName, "");
                } else {
                    JSONObject config = new JSONObject(Formatter.getJsonString(record, "Config", "{}"));
                    JSONObject details = config.optJSONObject("Tax_Details");
                    return Formatter.getJsonString(details, fieldName, "");
                }
            }
            return "";
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
            return "";
        }
    }

    public static Object getFieldValueFromRecord(JSONObject record, String key) {
        try {
            // Absent keys give null, while a null record or an unparseable Tax entry throws and
            // gives an empty string instead.
            if (record.has(key)) {
                return Formatter.getJsonValue(record, key, null);
            } else {
                JSONObject data = new JSONObject(Formatter.getJsonString(record, "Tax", "{}"));
                return Formatter.getJsonValue(data, key, null);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
            return "";
        }
    }

    public static String getTaxFieldFromRecord(JSONObject record, String fieldName) {
        try {
            if (record != null) {
                if (record.has(fieldName)) {
                    return Formatter.getJsonString(record, fieldName, "");
                } else {
                    JSONObject taxObj = new JSONObject(Formatter.getJsonString(record, "Tax", "{}"));
                    return Formatter.getJsonString(taxObj, fieldName, "");
                }
            }
            return "";
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
            return "";
        }
    }

    public static JSONObject getTaxDataFromRecord(JSONObject record) {
        try {
            // Reading Tax as a string and parsing it always yields a new object, so edits to it
            // must be put back; unparseable text gives an empty object.
            String taxString = Formatter.getJsonString(record, "Tax", "{}");
            return new JSONObject(taxString);
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
            return new JSONObject();
        }
    }

    public static JSONObject getTaxConfigFromRecord(JSONObject record) {
        try {
            String taxString = Formatter.getJsonString(record, "Config", "{}");
            return new JSONObject(taxString);
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
            return new JSONObject();
        }
    }

    public static int convertDpToPixel(Context context, float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                metrics
        );
        // The cast truncates: 1.3 dp at a density of 1.5 is 1.95 px and becomes 1.
        return (int) px;
    }

    public static Calendar getDueDateByTerm(String createdDate, String key, Context context) {
        try {

            Calendar cal = Calendar.getInstance();
            cal.setTime(Formatter.parseDate("yyyy-MM-dd", createdDate, context));

            // Key "-3" moves to next month and then to its last day, "-2" moves to this month's
            // last day, and "-1" means no due date; any other key is a day count, so "30" adds 30
            // days, and a non-numeric or null key throws and returns null.
            switch (key) {
                case "-3":
                    cal.add(Calendar.MONTH, 1);
                    // Adding the month first keeps the day, so the 15th becomes the 15th of next
                    // month before it is pushed to that month's final day.
                    cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                    break;
                case "-2":
                    cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                    break;
                case "-1":
                    return null;
                default:
                    cal.add(Calendar.DAY_OF_YEAR, Integer.parseInt(key));
                    break;
            }
            return cal;

        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
            return null;
        }
    }

    /**
     * Returns false for terms and conditions only when FormUtil says to skip that check, false for
     * the listed picklist and lookup types, and true for all else; dataType must not be null.
     */
    public static boolean isCharCheckDataTypeAllowed(String dataType, FragmentActivity activity) {
        if (dataType.equals(DataTypes.TERMS_AND_CONDITIONS)) {
            if (FormUtil.avoidTermsConditionsCharCheck(activity)) {
                return false;
            }
        } else if (dataType.equalsIgnoreCase(DataTypes.CURRENCY_PICKLIST) ||
                dataType.equalsIgnoreCase(DataTypes.PICKLIST_ID) ||
                dataType.equalsIgnoreCase(DataTypes.LOOKUP) ||
                dataType.equalsIgnoreCase(DataTypes.USER_LOOKUP) ||
                dataType.equalsIgnoreCase(DataTypes.OWNER_LOOKUP) ||
                dataType.equalsIgnoreCase(DataTypes.PICKLIST) ||
                dataType.equalsIgnoreCase(DataTypes.MULTI_PICKLIST)) {
            return false;
        }
        return true;
    }

    public static boolean isNewDateFormatEnable() {
        return false;
    }

    /**
     * Uses the same read, change and write-back steps as setTaxData, touching only
     * Tax_Treatment_Code.
     */
    public static void setTaxTreatmentCode(JSONObject taxData, String tax_treatment) {
        try {
            JSONObject tax = getTaxDataFromRecord(taxData);
            tax.put("Tax_Treatment_Code", tax_treatment);
            taxData.put("Tax", tax);
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    public static String getProductModuleName() {
        return "Products";
    }

    /**
     * Unlike getTaxNameByData, this always returns the exemption code key, whatever the record
     * holds.
     */
    public static String getTaxName() {
        return "Tax_Exemption_Code";
    }

    public static double roundCoordinate(double value) {
        // Rounds to six decimal places: 12.34567891 scales to 12345678.91, rounds to 12345679 and
        // divides back to 12.345679.
        return (double) Math.round(value * 1000000) / 1000000;
    }
}
