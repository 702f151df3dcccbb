/*
 * Value holder pairing an alias with data and an iv string.
 */
package app.model

data class DecryptionSecret(val alias: String,  val data: String,  val iv: String)
