/*
 * Value holder pairing an alias with a data string, without an iv.
 */
package app.model

data class EncryptionSecret(val alias: String,  val data: String)
