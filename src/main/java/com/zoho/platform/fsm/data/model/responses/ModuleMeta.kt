/*
 * Describes one module as Gson decodes it: its labels, API name, and whether it can be created,
 * edited, deleted or viewed.
 */
package com.zoho.platform.fsm.data.model.responses

import com.google.gson.annotations.SerializedName

/**
 * Every field except id and apiName is nullable, so a key the server leaves out just leaves that
 * property null.
 */
data class ModuleMeta(
    @SerializedName("deletable")
    val deletable: Boolean?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("creatable")
    val creatable: Boolean?,
    @SerializedName("plural_label")
    val pluralLabel: String?,
    @SerializedName("id")
    val id: String,
    @SerializedName("visibility")
    val visibility: Int?,
    @SerializedName("editable")
    val editable: Boolean?,
    @SerializedName("singular_label")
    val singularLabel: String?,
    @SerializedName("permission_type")
    val permissionType: String?,
    @SerializedName("viewable")
    val viewable: Boolean?,
    @SerializedName("api_name")
    val apiName: String,
    @SerializedName("module_name")
    val moduleName: String?
)
