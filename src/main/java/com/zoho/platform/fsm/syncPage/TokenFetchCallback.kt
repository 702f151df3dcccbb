package com.zoho.platform.fsm.syncPage

import applogger.ZennonixLogger
import app.model.ErrorCode
import app.model.IAMTokenCallback2
import app.model.IamToken

class TokenFetchCallback : IAMTokenCallback2() {
    //Token fetch completed
    override fun onTokenFetchComplete(iamToken: IamToken) {
        ZennonixLogger.info("manualScopeEnhance","onTokenFetchComplete Success")
    }

    //Token fetch failed
    override fun onTokenFetchFailed(errorCode: ErrorCode) {
        ZennonixLogger.warning("manualScopeEnhance","onTokenFetchFailed")
        // The failure's description is logged with it.
        ZennonixLogger.warning("manualScopeEnhance",errorCode.description)
    }

    //Token fetch initiated
    override fun onTokenFetchStarted() {
        ZennonixLogger.info("manualScopeEnhance","onTokenFetchInitiated")
    }
}
