/*
 * Defines the Room row for table JobSheetsOffline and the conversions between it and GarteLor.
 * fromGarteLor stores a fetched record as it is, and toGarteLor rebuilds a GarteLor from rawJson
 * after patching a few keys. convertJsonToNewGarteLor, updateGarteLorOffline and
 * changeStatusOffline build rows from locally entered JSON. They stamp times and, in the first
 * two, the current user read from Pref, and they set isNotSynced to true. rawJson carries the
 * whole record, while the name, status and description columns are copies that these methods
 * update together with it.
 */
package com.zoho.platform.fsm.data.model.offline.source.main

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.analytics3.ZennonixTracker
import app.billing.LineItemTaxUtil
import app.notes.DateUtils
import app.notes.Pref
import app.util.AesUtils
import com.google.gson.Gson
import com.zoho.platform.fsm.data.model.offline.source.sub.ParentId
import java.util.Date
import org.json.JSONObject
import logging.Logger

@Entity(
    tableName = "JobSheetsOffline"
)
data class GarteLorOffline(
    @PrimaryKey val id: String,
    val name: String?,
    val status: String?,
    val description: String?,
    val rawJson: String?,
    @androidx.room.Embedded(prefix = "ParentId_") val parentId: ParentId,
    val layoutId: String?,
    val layoutName: String?,
    val formId: String?,
    val syncStatus: Int = 0,
    val isNotSynced: Boolean = false,
    val isOnlineCreated: Boolean = false
) {
    companion object {
        private val logger = Logger("GarteLorOffline").withTag("OfflineJobSheets")

        /**
         * layoutId and layoutName come out null when the GarteLor has no layout.
         */
        @JvmStatic
        fun fromGarteLor(
            garteLor: GarteLor,
            parent: ParentId,
        ): GarteLorOffline {
            // A record taken from a GarteLor is marked online-created with nothing pending upload.
            return GarteLorOffline(
                id = garteLor.id,
                name = garteLor.name,
                status = garteLor.status,
                description = garteLor.description,
                rawJson = garteLor.rawJson,
                parentId = parent,
                layoutId = garteLor.layout?.id,
                layoutName = garteLor.layout?.name,
                formId = garteLor.formId,
                syncStatus = 0,
                isNotSynced = false,
                isOnlineCreated = true
            )
        }

        /**
         * Returns null when rawJson is null or when any step throws; the failure is logged and
         * reported instead of being passed to the caller.
         */
        @JvmStatic
        fun toGarteLor(offline: GarteLorOffline): GarteLor? {
            return try {
                val json = offline.rawJson ?: return null
                val jsonObj = JSONObject(json)

                // If Service_Appointment is stored as a JSON string, parse it
                // into an object; drop it when it can't be parsed
                val saValue = jsonObj.opt("Service_Appointment")
                // Example: the string {"id":"7"} becomes a nested object, while a plain string
                // such as abc fails to parse and the key is removed.
                if (saValue is String) {
                    try {
                        jsonObj.put("Service_Appointment", JSONObject(saValue))
                    } catch (_: Exception) {
                        jsonObj.remove("Service_Appointment")
                    }
                }

                // Inject default permissions when $permissions is missing
                if (!jsonObj.has("\$permissions")) {
                    // A $permissions value already in rawJson is left untouched; only a missing
                    // one gets these three true flags.
                    val defaultPermissions = JSONObject().apply {
                        put("read", true)
                        put("delete", true)
                        put("edit", true)
                    }
                    jsonObj.put("\$permissions", defaultPermissions)
                }

                // Inject stored formId if rawJson doesn't contain form_id
                if (!jsonObj.has("form_id") && offline.formId != null && !offline.formId.isBlank()) {
                    // A form_id already in the JSON wins over the stored column, and a null or
                    // blank formId is never injected.
                    jsonObj.put("form_id", offline.formId)
                }

                val fixedJson = jsonObj.toString()
                val gson = Gson()
                val js = gson.fromJson(fixedJson, GarteLor::class.java)

                // rawJson is reset to the stored string. The parsed object, the default
                // permissions and form_id therefore show in the GarteLor's fields but not in its
                // rawJson.
                js.apply { rawJson = offline.rawJson }
            } catch (e: Exception) {
                logger.error("toGarteLor: conversion failed for id=${offline.id}", e)
                ZennonixTracker.errorLogger.logException(e)
                null
            }
        }

        /**
         * Builds a new row from a locally filled record and returns null if anything throws; the
         * result is marked isNotSynced.
         */
        @JvmStatic
        fun convertJsonToNewGarteLor(
            recordJson: JSONObject,
            parent: ParentId,
            formId: String?,
            layoutId: String?,
            layoutName: String?,
            isOnlineCreated: Boolean
        ): GarteLorOffline? {
            return try {
                // Because of this copy, the caller's recordJson stays unchanged, unlike in
                // updateGarteLorOffline.
                val json = JSONObject(recordJson.toString())  // defensive copy

                // The generated id replaces any id in recordJson and also becomes the row's
                // primary key.
                val newId = LineItemTaxUtil.generateRandomId().toString()
                json.put("id", newId)
                // Created_Time and Modified_Time get the same value.
                val now = DateUtils.formatDateTimeWithOffset(Date())
                json.put("Created_Time", now)
                json.put("Modified_Time", now)

                // Each value is read from Pref with an empty default and then decrypted; the same
                // user object is then put under Owner, Created_By and Modified_By.
                val userId = AesUtils.decryptFromJson(Pref.getString("USER_ID", ""))
                val userName = AesUtils.decryptFromJson(Pref.getString("USER_NAME", ""))
                val userEmail = AesUtils.decryptFromJson(Pref.getString("USER_EMAIL", ""))
                val userObj = JSONObject().apply {
                    put("id", userId)
                    put("name", userName)
                    put("email", userEmail)
                }
                json.put("Owner", userObj)
                json.put("Created_By", userObj)
                json.put("Modified_By", userObj)

                // Unlike toGarteLor, permissions here always overwrite any value in recordJson.
                json.put("\$permissions", JSONObject().apply {
                    put("read", true)
                    put("delete", true)
                    put("edit", true)
                })

                val existingSA = json.opt("Service_Appointment")
                // Example: a missing key or "" gives {id: parent.id, name: parent.name or ""}, and
                // "SA1" gives {id: "SA1", ...}. An existing JSON object is kept as it is.
                if (existingSA == null || existingSA is String) {
                    val saId = if (existingSA is String && existingSA.isNotEmpty()) existingSA else parent.id
                    json.put("Service_Appointment", JSONObject().apply {
                        put("id", saId)
                        put("name", parent.name ?: "")
                    })
                }

                // optString falls back to "" for Name and Description and to "Draft" for Status
                // when recordJson lacks those keys.
                val garteLorOffline = GarteLorOffline(
                    id = newId,
                    name = json.optString("Name", ""),
                    status = json.optString("Status", "Draft"),
                    description = json.optString("Description", ""),
                    rawJson = json.toString(),
                    parentId = parent,
                    layoutId = layoutId,
                    layoutName = layoutName,
                    formId = formId,
                    syncStatus = 0,
                    isNotSynced = true,
                    isOnlineCreated = isOnlineCreated
                )

                logger.info("convertJsonToNewGarteLor: created id=${garteLorOffline.id}, name=${garteLorOffline.name}, saId=${parent.id}")
                garteLorOffline
            } catch (e: Exception) {
                logger.error("convertJsonToNewGarteLor: failed for saId=${parent.id}", e)
                ZennonixTracker.errorLogger.logException(e)
                null
            }
        }

        /**
         * No try/catch here, so exceptions, for example from parsing existing.rawJson, reach the
         * caller.
         */
        @JvmStatic
        fun updateGarteLorOffline(
            existing: GarteLorOffline,
            recordJson: JSONObject
        ): GarteLorOffline {
            // This is written into the caller's recordJson, so the caller sees it and it is merged
            // below. Only this method passes the time through convertToUserTimeZone.
            recordJson.put(
                "Modified_Time",
                DateUtils.convertToUserTimeZone(DateUtils.formatDateTimeWithOffset(Date()))
            )

            // Only Modified_By is rebuilt; Owner and Created_By keep their values from
            // existing.rawJson.
            val userId = AesUtils.decryptFromJson(Pref.getString("USER_ID", ""))
            val userName = AesUtils.decryptFromJson(Pref.getString("USER_NAME", ""))
            val userEmail = AesUtils.decryptFromJson(Pref.getString("USER_EMAIL", ""))

            val modifiedBy = JSONObject().apply {
                put("id", userId)
                put("name", userName)
                put("email", userEmail)
            }
            recordJson.put("Modified_By", modifiedBy)

            // Top-level keys from recordJson overwrite those in rawJson, and keys it lacks are
            // kept. Example: {"Name":"A","Status":"Open"} plus {"Status":"Done"} gives Name A and
            // Status Done, plus the new Modified_Time and Modified_By.
            val mergedJson = JSONObject(existing.rawJson ?: "{}")
            val keys = recordJson.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                mergedJson.put(key, recordJson.get(key))
            }

            // A key missing from recordJson keeps the old column value, and a null column becomes
            // "".
            val name = recordJson.optString("Name", existing.name ?: "")
            val status = recordJson.optString("Status", existing.status ?: "")
            val description = recordJson.optString("Description", existing.description ?: "")

            // copy keeps id, parentId, layout fields, formId, syncStatus and isOnlineCreated
            // unchanged.
            val updated = existing.copy(
                name = name,
                status = status,
                description = description,
                rawJson = mergedJson.toString(),
                isNotSynced = true
            )
            logger.info("updateGarteLorOffline: updated id=${existing.id}, name=${updated.name}")
            return updated
        }

        /**
         * Exceptions are caught here: on failure the returned row still carries newStatus and
         * isNotSynced.
         */
        @JvmStatic
        fun changeStatusOffline(
            existing: GarteLorOffline,
            newStatus: String
        ): GarteLorOffline {
            try {
                // Update status in rawJson
                val mergedJson = if (existing.rawJson != null) {
                    JSONObject(existing.rawJson)
                } else {
                    JSONObject()
                }
                mergedJson.put("Status", newStatus)
                // Unlike in updateGarteLorOffline, the time is not converted to the user time
                // zone, and Modified_By is not touched.
                mergedJson.put("Modified_Time", DateUtils.formatDateTimeWithOffset(Date()))

                val updated = existing.copy(
                    status = newStatus,
                    rawJson = mergedJson.toString(),
                    isNotSynced = true
                )
                logger.info("changeStatusOffline: id=${existing.id}, oldStatus=${existing.status}, newStatus=$newStatus")
                return updated
            } catch (e: Exception) {
                logger.error("changeStatusOffline: failed for id=${existing.id}", e)
                ZennonixTracker.errorLogger.logException(e)
                // Example: if rawJson is not valid JSON, JSONObject throws, and the old rawJson is
                // kept while the status column changes, so the two no longer agree.
                return existing.copy(status = newStatus, isNotSynced = true)
            }
        }
    }
}
