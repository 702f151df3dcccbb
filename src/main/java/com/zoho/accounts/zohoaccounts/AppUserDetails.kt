package com.zoho.accounts.zohoaccounts

import android.content.Context
import account.storage.IamOAuthToken
import androidx.room.Embedded
import androidx.room.Relation
import app.model.AppUser

/** A user of the SDK's database with its stored tokens (account.storage.AppUserDao.getUserDetailsByZuid). */
class AppUserDetails(
    @Embedded val user: AppUser,
    @Relation(parentColumn = "ZUID", entityColumn = "ZUID") val tokens: List<IamOAuthToken>
) {
    /** The accounts server the user signed in on. */
    val domain: String? get() = user.baseUrl

    /** A user that is no longer active (STATUS other than 1) gets no tokens. */
    fun isUnauthorised(context: Context): Boolean = user.status != 1

    fun getRefreshToken(context: Context): String? = tokens.firstOrNull { it.type == "RT" }?.token
}
