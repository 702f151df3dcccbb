/*
 * Lists the field keys of an asset record as public string constants, covering identity,
 * ownership, contact, address, parent asset, lifecycle dates, status, product and image.
 */
package com.zoho.platform.fsm.data.model.entity;

public class Assets {
    public static final String NAME = "Name";
    public static final String ASSET_NUMBER = "Asset_Number";
    public static final String OWNER = "Owner";
    public static final String CONTACT= "Contact";
    public static final String COMPANY= "Company";
    public static final String ADDRESS= "Address";
    public static final String PARENT_ASSET= "Parent_Asset";
    public static final String GIAI = "GIAI";
    public static final String INSTALLATION_DATE= "Installation_Date";
    public static final String STATUS= "Status";
    public static final String PRODUCT= "Product";
    public static final String PURCHASED_DATE = "Purchased_Date";
    public static final String WARRANTY_EXPIRATION= "Warranty_Expiration";
    /**
     * SUMMARY carries the "Description" key, so summary reads and writes go to the description
     * field.
     */
    public static final String SUMMARY= "Description";
    public static final String RECORD_IMAGE = "Record_Image";

}
