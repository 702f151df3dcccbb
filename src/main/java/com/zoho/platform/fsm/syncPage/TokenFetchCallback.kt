package com.zoho.platform.fsm.syncPage

import applogger.c_2
import app.model.i0_2
import app.model.y_2

class TokenFetchCallback : y_2() {
    //Token fetch completed
    override fun a(token: i0_2?) {
        c_2.s("manualScopeEnhance","onTokenFetchComplete Success")
    }

    //Token fetch failed
    override fun b(token: i0_2?) {
        c_2.j("manualScopeEnhance","onTokenFetchFailed")
        // The failure payload may be null, so its d() value is logged only when present.
        if (token != null) {
            c_2.j("manualScopeEnhance",token.d().toString())
        }
    }

    //Token fetch initiated
    override fun c() {
        c_2.s("manualScopeEnhance","onTokenFetchInitiated")
    }
}
