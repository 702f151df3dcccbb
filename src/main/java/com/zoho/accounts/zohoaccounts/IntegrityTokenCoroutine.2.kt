package com.zoho.accounts.zohoaccounts

import app.model.IamToken

/**
 * Returns the given token unchanged without suspending.
 */
suspend fun integrityTokenCoroutine(integrityToken: IamToken): IamToken {
   return integrityToken;
}
