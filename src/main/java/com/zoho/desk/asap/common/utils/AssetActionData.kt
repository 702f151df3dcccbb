package com.zoho.desk.asap.common.utils

/**
 * Data class to hold the information needed for asset actions.
 */
internal data class AssetActionData(val drawableRes: Int, val stringRes: Int, val name: String) {

    /**
     * Combines name, drawableRes and stringRes, the same fields the generated equals compares, so
     * equal instances hash alike.
     */
    override fun hashCode(): Int = (name.hashCode() * 31 + drawableRes) * 31 + stringRes

    override fun toString(): String =
        "AssetActionData(name=$name, drawableRes=$drawableRes, stringRes=$stringRes)"
}
