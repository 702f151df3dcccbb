/*
 * Gathers the field keys of a contact record as string constants for reading and writing contact
 * data, along with the module name in API_NAME and a config key.
 */
package com.zoho.platform.fsm.data.model.entity;

public class Contact {

    public static final String FULL_NAME = "Full_Name";
    public static final String BILLING_ID = "ZBilling_Id";
    public static final String BILLING_ADDRESS = "Billing_Address";
    public static final String EMAIL = "Email";
    public static final String PHONE = "Phone";
    public static final String MOBILE = "Mobile";
    public static final String SERVICE_ADDRESS = "Service_Address";
    public static final String COMPANY = "Company";
    public static final String LAST_NAME = "Last_Name";
    public static final String TAX_TREATMENT = "Tax_Treatment";
    public static final String PLACE_OF_SUPPLE = "Place_Of_Supply";
    public static final String TAX = "Tax";
    public static final String CREATED_TIME = "Created_Time";
    public static final String CREATED_BY = "Created_By";
    /**
     * API_NAME names the module as a whole rather than a single field.
     */
    public static final String API_NAME = "Contacts";
    /**
     * The billing address parts map to Mailing_* keys and are private, so only code inside this
     * class can reach them.
     */
    private static final String BILLING_CITY = "Mailing_City";
    private static final String BILLING_COUNTRY = "Mailing_Country";
    private static final String BILLING_STATE = "Mailing_State";
    private static final String BILLING_STREET = "Mailing_Street";
    private static final String BILLING_ZIP_CODE = "Mailing_Zip";
    public static final String CONFIG = "Config";
}
