// A plain stand-in for the analytics SDK's sync task runner (the maker's SDK engine, which no
// registry serves and whose server can't be had): its four sync steps have no server to talk to.
package com.zoho.zennonix.core

import android.content.Context
import android.content.SharedPreferences
import app.core.SyncTaskRunner
import app.core.ZennonixDbProvider

class e_2(
    private val context: Context,
    private val dbProvider: ZennonixDbProvider,
    private val sharedPreferences: SharedPreferences
) : SyncTaskRunner {
    override suspend fun runFirstSync() {}

    override suspend fun runSecondSync() {}

    override suspend fun runThirdSync() {}

    override suspend fun runFourthSync() {}
}
