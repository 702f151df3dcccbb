/*
 * Room relation result pairing an embedded User with the TokenTable row whose ZUID matches it.
 */
package com.zoho.accounts.externalportal.database

import androidx.room.Embedded
import androidx.room.Relation

data class UserWithToken(
        @Embedded
        val user: User,
        @Relation(parentColumn = "ZUID", entityColumn = "ZUID")
        val tokenTable: TokenTable)
