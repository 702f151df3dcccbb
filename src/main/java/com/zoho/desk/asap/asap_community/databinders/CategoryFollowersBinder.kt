/*
 * Lists the users who follow one community category. The category id is read from the navigation
 * bundle in initialize, so initialize must run before triggerDataFetch. Pages are fetched through
 * the community repository.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.ASAPUser
import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class CategoryFollowersBinder(context: Context) : BaseListBinder(context) {

	/**
	 * Stays -1 when the bundle is null or has no communityCategId.
	 */
	private var categId : String = "-1"
	override fun initialize(
		bundle: Bundle?,
		onSuccess: () -> Unit,
		onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
		listUIHandler: ZPlatformOnListUIHandler,
		navigationHandler: ZPlatformOnNavigationHandler,
	) {
		super.initialize(bundle,onSuccess,onFail,listUIHandler,navigationHandler)
		categId = bundle?.getString("communityCategId", "-1") ?: "-1"
	}

	override fun triggerDataFetch(
		onSuccess: (List<ASAPUser>, Boolean) -> Unit,
		onFailure: (ZDPortalException) -> Unit
	) {
		// The empty-state header and an empty description are set before each fetch, so an empty
		// result shows the no-followers message.
		setNoDataErrorHeaderRes(R.string.DeskPortal_Errormsg_no_followers)
		setNoDataErrorDescRes("")
		// getFromIdx gives the start index for this page, and results go straight to the caller's
		// callbacks.
		getCommunityRepository()
			.getCategoryFollowers(categId, getFromIdx(), onSuccess, onFailure)
	}
}
