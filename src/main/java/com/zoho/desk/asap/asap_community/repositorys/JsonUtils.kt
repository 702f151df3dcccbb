package com.zoho.desk.asap.asap_community.repositorys

import com.zoho.desk.asap.api.ZDPortalException

/** The root categories could not be loaded. */
internal class JsonUtils(private val onFailure: (ZDPortalException) -> Unit) : (ZDPortalException) -> Unit {
    override fun invoke(exception: ZDPortalException) {
        onFailure(exception)
    }
}
