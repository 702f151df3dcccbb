package com.zoho.platform.fsm.data.model.responses;

import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy;
import com.zoho.platform.fsm.data.model.offline.source.sub.Owner;
import com.zoho.platform.fsm.data.model.offline.source.sub.Permissions;
import com.zoho.platform.fsm.data.model.offline.source.sub.Product;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * POJO Class for an asset list item.
 */
public class AssetList implements BaseModuleList {

    /**
     * Each row keeps its parsed fields and, through BaseModuleList, the raw JSON object it came
     * from.
     */
    @Nullable
    @SerializedName("id")
    private String id;

    @Nullable
    @SerializedName("$inactive")
    private Boolean isInactive;

    /**
     * This field is public as well as having accessors, so writes can bypass setCreatedBy.
     */
    @SerializedName("Created_By")
    @Nullable
    public CreatedBy createdBy;

    @Nullable
    @SerializedName("Name")
    private String name;

    @Nullable
    @SerializedName("Asset_Number")
    private String assetNumber;

    @Nullable
    @SerializedName("Owner")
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
    @SerializedName("$permissions")
    private Permissions permissions;

    @Nullable
    @SerializedName("Product")
    private Product product;

    /**
     * Stays null until populateRawJson supplies a row or getRawJson is first called.
     */
    private JSONObject rawJson = null;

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
    public String getAssetNumber() {
        return assetNumber;
    }

    @Nullable
    public CreatedBy getCreatedBy() {
        return createdBy;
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
    public Product getProduct() {
        return product;
    }

    /**
     * Sets the asset number for the asset response.
     */
    public void setAssetNumber(@Nullable String assetNumber) {
        this.assetNumber = assetNumber;
    }

    public void setCreatedBy(@Nullable CreatedBy createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * Sets the id for the asset response.
     */
    public void setId(@Nullable String id) {
        this.id = id;
    }

    /**
     * Sets the inactive flag for the asset response.
     */
    public void setIsInactive(@Nullable Boolean isInactive) {
        this.isInactive = isInactive;
    }

    /**
     * Sets the name for the asset response.
     */
    public void setName(@Nullable String name) {
        this.name = name;
    }

    /**
     * Sets the owner for the asset owner.
     */
    public void setOwner(@Nullable Owner owner) {
        this.owner = owner;
    }

    /**
     * Sets the owner / assigned to First Name for the asset.
     */
    public void setOwnerFirstName(@Nullable String ownerFirstName) {
        this.ownerFirstName = ownerFirstName;
    }

    /**
     * Sets the owner / assigned to Last Name for the asset.
     */
    public void setOwnerLastName(@Nullable String ownerLastName) {
        this.ownerLastName = ownerLastName;
    }

    /**
     * Sets the permission for the asset.
     */
    public void setPermissions(@Nullable Permissions permissions) {
        this.permissions = permissions;
    }

    /**
     * Sets the product for the asset.
     */
    public void setProduct(@Nullable Product product) {
        this.product = product;
    }
}
