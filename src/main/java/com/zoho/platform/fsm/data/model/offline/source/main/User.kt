/*
 * Holds a user's name, id and email, all three required strings.
 */
package com.zoho.platform.fsm.data.model.offline.source.main

data class User(
    val name: String,
    val id: String,
    val email: String,

    )
