/*
 * Value holder for one home menu entry; submitBtnRes defaults to null.
 */
package com.zoho.desk.asap.utils

data class ZDPHomeMenuItem(val iconId: Int, val titleRes: String?, val descRes: Int, val submitBtnRes: Int? = null)
