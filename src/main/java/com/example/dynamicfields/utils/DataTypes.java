/*
 * Holds the string names of field data types, which other code compares against a field's data
 * type, as FieldUtil's character-check test does.
 */
package com.example.dynamicfields.utils;

public class DataTypes {
    public static final String SIGNATURE = "signature";
    public static final String PROFILE_IMAGE = "profileimage";
    public static final String INT = "integer";
    public static final String BIGINT = "bigint";
    public static final String BOOLEAN = "boolean";
    /**
     * Lookup kinds are separate strings, so a check must name each one it covers; FieldUtil's
     * character-check test names only LOOKUP, USER_LOOKUP and OWNER_LOOKUP.
     */
    public static final String LOOKUP = "lookup";
    public static final String MULTI_LOOKUP = "multiselectlookup";
    public static final String USER_LOOKUP = "userlookup";
    public static final String EXCHANGE_CURRENCY = "exchangecurrency";
    public static final String MULTI_USER_LOOKUP = "multiuserlookup";
    public static final String AUTONUMBER = "autonumber";
    /**
     * Some values, such as this one, ENTITY_RELATION and FINANCE_LOOKUP, contain underscores, and
     * an exact string match must keep them.
     */
    public static final String MIRROR_COMPONENT = "mirror_component";
    public static final String OWNER_LOOKUP = "ownerlookup";
    public static final String PRICEBOOK_LOOKUP = "pricebooklookup";
    /**
     * PICKLIST, MULTI_PICKLIST and MULTI_SELECT_PICKLIST are three distinct values; only the first
     * two are among the types FieldUtil exempts from the character check.
     */
    public static final String PICKLIST = "picklist";
    public static final String MULTI_PICKLIST = "multipicklist";
    public static final String MULTI_SELECT_PICKLIST = "multiselectpicklist";
    /**
     * This is another multi-select type, separate from the multi picklist values, so no picklist
     * comparison in FieldUtil matches it.
     */
    public static final String MULTI_SELECT_DROP_DOWN = "multiselectinputdropdown";
    public static final String ENTITY_RELATION = "entity_relation";
    public static final String PICKLIST_ID = "picklistid";
    public static final String TEXT = "text";
    public static final String TEXTAREA = "textarea";
    public static final String RETAINER_PERCENTAGE = "retainer_percentage";
    public static final String EMAIL = "email";
    public static final String CHECKLIST = "checklist";
    public static final String PHONE = "phone";
    public static final String URL = "url";
    public static final String WEBSITE = "website";
    public static final String DATE = "date";
    public static final String DATETIME = "datetime";
    public static final String IMAGE_UPLOAD = "imageupload";
    public static final String FINANCE_LOOKUP = "finance_lookup";
    public static final String LOCATION_FIELD = "location_field";
    public static final String UNIT = "unit";
    public static final String RADIO_CHOICE = "radiochoice";
    public static final String CURRENCY = "currency";
    public static final String CHECKBOX_WITH_LOGO = "checkboxwithlogo";
    public static final String CURRENCY_PICKLIST = "currencypicklist";
    public static final String TAX = "tax";
    public static final String TAXABLE = "taxable";
    /**
     * A few values, such as this one, PAYMENT_MODE_PICKLIST, DEPOSIT_PICKLIST and AVA_TAX_CODE,
     * are camel case while the rest are lower case, so a case-sensitive equals against them must
     * match that exact casing.
     */
    public static final String TAX_RULE = "taxRule";
    /**
     * FieldUtil compares this value with case-sensitive equals, unlike the other types it checks,
     * which use equalsIgnoreCase.
     */
    public static final String TERMS_AND_CONDITIONS = "termsandconditions";
    public static final String RATING = "rating";
    public static final String DURATION = "duration";
    public static final String APPOINTMENT_DURATION = "appointment_duration";
    public static final String DOUBLE = "double";
    public static final String DISCOUNT = "discount";
    public static final String PAYMENT_MODE_PICKLIST = "paymentModePicklist";
    public static final String DISTANCE = "distance";
    public static final String LABEL = "label";
    public static final String DEPOSIT_PICKLIST = "depositPicklist";
    public static final String AVA_TAX_CODE = "avaTaxCode";
    public static final String GST_TREATMENT = "gsttreatment";
    public static final String VAT_TREATMENT = "vattreatment";
    public static final String TAX_REGIME = "taxregime";
    public static final String STATE_TAX = "statetax";
    public static final String TAX_AUTHORITY = "taxauthority";
    public static final String POS = "pos";
    public static final String BUSINESS_REGISTERED = "businessregistered";
    public static final String TAX_EXEMPTION = "taxexemption";
    public static final String ADDRESS = "address";
    public static final String CSV_LIST = "csv_list";
    public static final String TAX_TREATMENT = "taxtreatment";
}
