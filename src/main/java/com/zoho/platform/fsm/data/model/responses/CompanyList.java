package com.zoho.platform.fsm.data.model.responses;

import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy;
import com.zoho.platform.fsm.data.model.offline.source.sub.Owner;
import com.zoho.platform.fsm.data.model.offline.source.sub.Permissions;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * POJO Class for a company list item.
 */
public class CompanyList implements BaseModuleList {

    /**
     * Each row keeps its parsed company fields and, through BaseModuleList, the raw JSON object it
     * came from.
     */
    @Nullable
    @SerializedName("id")
    private String id;

    @SerializedName("$inactive")
    @Nullable
    private Boolean isInactive;

    /**
     * This field is public as well as having accessors, so writes can bypass setCreatedBy.
     */
    @SerializedName("Created_By")
    @Nullable
    public CreatedBy createdBy;

    /**
     * "Name" and "Company_Name" are separate keys that fill separate fields; neither falls back to
     * the other when missing.
     */
    @SerializedName("Name")
    @Nullable
    private String name;

    @SerializedName("Company_Name")
    @Nullable
    private String companyName;

    @SerializedName("Owner")
    @Nullable
    private Owner owner;

    /**
     * The dot is part of the key itself. Gson does not follow it into the Owner object, so this
     * field is filled only when the payload has a flat "Owner.first_name" key.
     */
    @Nullable
    @SerializedName("Owner.first_name")
    private String ownerFirstName;

    @Nullable
    @SerializedName("Owner.last_name")
    private String ownerLastName;

    @Nullable
    @SerializedName("Phone")
    private String phone;

    @Nullable
    @SerializedName("Mobile")
    private String mobile;

    @Nullable
    @SerializedName("Email")
    private String email;

    @Nullable
    @SerializedName("Website")
    private String website;

    @Nullable
    @SerializedName("$permissions")
    private Permissions permissions;

    /**
     * Stays null until populateRawJson supplies a row or getRawJson is first called.
     */
    private JSONObject rawJson = null;

    /**
     * Sets the phone of the CompanyList.
     */
    public void setPhone(@Nullable String phone) {
        this.phone = phone;
    }

    /**
     * Sets the website of the CompanyList.
     */
    public void setWebsite(@Nullable String website) {
        this.website = website;
    }

    /**
     * Used to get the raw json.
     *
     * @return JSONObject
     */
    @Override
    public JSONObject getRawJson() {
        // Never returns null. The empty object created here is stored, so later calls and any
        // edits made to it share one instance.
        if (rawJson == null) {
            return rawJson = new JSONObject();
        }
        return rawJson;
    }

    /**
     * Used to set the raw json; null is ignored.
     */
    @Override
    public void setRawJson(JSONObject json) {
        // Null is ignored, so once a row object is set it can only be replaced by another object,
        // never cleared.
        if (json != null) {
            this.rawJson = json;
        }
    }

    @Nullable
    public String getCompanyName() {
        return companyName;
    }

    @Nullable
    public CreatedBy getCreatedBy() {
        return createdBy;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public Boolean getIsInactive() {
        return isInactive;
    }

    @Nullable
    public String getMobile() {
        return mobile;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public Owner getOwner() {
        return owner;
    }

    @Nullable
    public String getOwnerFirstName() {
        return ownerFirstName;
    }

    @Nullable
    public String getOwnerLastName() {
        return ownerLastName;
    }

    @Nullable
    public Permissions getPermissions() {
        return permissions;
    }

    @Nullable
    public String getPhone() {
        return phone;
    }

    @Nullable
    public String getWebsite() {
        return website;
    }

    /**
     * Sets the companyName of the CompanyList.
     */
    public void setCompanyName(@Nullable String companyName) {
        this.companyName = companyName;
    }

    /**
     * Sets the createdBy of the CompanyList.
     */
    public void setCreatedBy(@Nullable CreatedBy createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * Sets the email of the CompanyList.
     */
    public void setEmail(@Nullable String email) {
        this.email = email;
    }

    /**
     * Sets the id of the CompanyList.
     */
    public void setId(@Nullable String id) {
        this.id = id;
    }

    /**
     * Sets the isInactive of the CompanyList.
     */
    public void setIsInactive(@Nullable Boolean isInactive) {
        this.isInactive = isInactive;
    }

    /**
     * Sets the mobile of the CompanyList.
     */
    public void setMobile(@Nullable String mobile) {
        this.mobile = mobile;
    }

    /**
     * Sets the name of the CompanyList.
     */
    public void setName(@Nullable String name) {
        this.name = name;
    }

    /**
     * Sets the owner of the CompanyList.
     */
    public void setOwner(@Nullable Owner owner) {
        this.owner = owner;
    }

    /**
     * Sets the ownerFirstName of the CompanyList.
     */
    public void setOwnerFirstName(@Nullable String ownerFirstName) {
        this.ownerFirstName = ownerFirstName;
    }

    /**
     * Sets the ownerLastName of the CompanyList.
     */
    public void setOwnerLastName(@Nullable String ownerLastName) {
        this.ownerLastName = ownerLastName;
    }

    /**
     * Sets the permissions of the CompanyList.
     */
    public void setPermissions(@Nullable Permissions permissions) {
        this.permissions = permissions;
    }
}
