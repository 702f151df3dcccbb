/*
 * Holds a record's tax details as Gson reads them from the keys "Tax_Exemption_Id", "Tax_Id",
 * "Tax_Name", "Tax_Reg_Number" and "Taxable". Every field is nullable and stays null when its key
 * is missing.
 */
package com.zoho.platform.fsm.data.model.offline.source.sub;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * POJO for Tax data.
 */
public class Tax {
    @Nullable
    @SerializedName("Tax_Exemption_Id")
    private String taxExemptionId;
    @Nullable
    @SerializedName("Tax_Id")
    private String taxId;
    @Nullable
    @SerializedName("Tax_Name")
    private String taxName;
    @Nullable
    @SerializedName("Tax_Reg_Number")
    private String taxRegNumber;
    /**
     * The flag is boxed so that a missing "Taxable" key stays null rather than false. Unboxing
     * getTaxable() directly, as in if (getTaxable()), throws NullPointerException in that case, so
     * compare it with Boolean.TRUE instead.
     */
    @Nullable
    @SerializedName("Taxable")
    private Boolean taxable;

    @Nullable
    public String getTaxExemptionId() {
        return taxExemptionId;
    }

    @Nullable
    public String getTaxId() {
        return taxId;
    }

    @Nullable
    public String getTaxName() {
        return taxName;
    }

    @Nullable
    public String getTaxRegNumber() {
        return taxRegNumber;
    }

    @Nullable
    public Boolean getTaxable() {
        return taxable;
    }

    public void setTaxExemptionId(@Nullable String taxExemptionId) {
        this.taxExemptionId = taxExemptionId;
    }

    public void setTaxId(@Nullable String taxId) {
        this.taxId = taxId;
    }

    public void setTaxName(@Nullable String taxName) {
        this.taxName = taxName;
    }

    public void setTaxRegNumber(@Nullable String taxRegNumber) {
        this.taxRegNumber = taxRegNumber;
    }

    public void setTaxable(@Nullable Boolean taxable) {
        this.taxable = taxable;
    }
}
