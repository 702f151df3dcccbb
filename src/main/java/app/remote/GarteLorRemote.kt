/*
 * Pulls job sheet records and their layout definitions from the remote API into local storage for
 * offline use. The public entry point fetchJobSheetsBySaIDs starts a layout refresh and one job
 * sheet request per chunk of appointment ids, all running concurrently. The layout refresh fetches
 * active/inactive statuses in parallel with the layout payload. It saves every layout as active,
 * then overwrites the flag for any locally stored layout that has a status. Each job sheet
 * response is split per appointment: yet-to-start rows without an id are stored as raw JSON, and
 * the rest are parsed into records. fetchFullGarteLorDetails separately loads one full record.
 * Failures are mostly logged and sent to the tracker rather than thrown.
 */
package app.remote

import app.analytics3.ZennonixTracker
import app.datastore.LocalDataSourceImpl
import logging.Logger
import app.notes.Pref
import app.notes.ZgidProvider
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zoho.platform.fsm.data.model.offline.source.main.GarteLor
import com.zoho.platform.fsm.data.model.offline.source.main.GarteLorLayoutOffline
import com.zoho.platform.fsm.data.model.offline.source.main.GarteLorOffline
import com.zoho.platform.fsm.data.model.offline.source.main.YetToGarteLorOffline
import com.zoho.platform.fsm.data.model.offline.source.sub.ParentId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import org.json.JSONObject

object GarteLorRemote{
    private val logger = Logger("Offline").child("GarteLorSync")

    // Fetches active Job Sheet layout definitions.
    // Used to enrich local layout cache with active/inactive flags.
    private suspend fun fetchActiveGarteLorDefinitions(): Map<String, Boolean> {
        // Declared outside the try so the catch block can still return whatever entries were
        // collected before a failure.
        val layoutStatusById = LinkedHashMap<String, Boolean>()
        return try {
            // execute() is a blocking call; here it runs inside the async block started from the
            // layout sync on Dispatchers.IO.
            val resp = ApiClient.getBaseService().getJobSheetsByStatus(Remote.getAuthToken(), ZgidProvider.getZgid(),"ALL")?.execute()
            // A failed response or a null body yields an empty map, which the caller treats as
            // having no statuses to apply.
            val body = resp?.takeIf { it.isSuccessful }?.body() ?: return emptyMap()
            val arr = body.getAsJsonArray("job_sheets") ?: return emptyMap()
            for (it in arr) {
                if (!it.isJsonObject) continue
                val item = it.asJsonObject
                // Keyed by layout id, not job sheet id, so when several job sheets share a layout
                // the last one wins. For example, if layout L appears first as ACTIVE and then as
                // INACTIVE, L maps to false.
                val id = item.get("layout")?.asString ?: continue
                // A missing or JSON-null status counts as inactive. The comparison ignores case
                // and surrounding spaces, so " active " becomes ACTIVE and maps to true.
                val status = item.get("status")?.takeIf { !it.isJsonNull }?.asString?.trim()?.uppercase()
                layoutStatusById[id] = status == "ACTIVE"
            }
            logger.info("fetchActiveGarteLorDefinitions: layouts=${layoutStatusById.size}")
            layoutStatusById
        } catch (e: Exception) {
            logger.error("fetchActiveGarteLorDefinitions: failed", e)
            ZennonixTracker.delegate.recordException(e)
            layoutStatusById
        }
    }


    // Fetches and parses full job sheet payload
    //This is the full details api
    suspend fun fetchFullGarteLorDetails(garteLorId: String): GarteLor? {
        return try {
            val resp = ApiClient.getBaseService().getRecord(
                "Job_Sheets",
                garteLorId,
                Remote.getAuthToken(),
                true,
                ZgidProvider.getZgid(),
                null
            )?.execute()

            val body = resp?.takeIf { it.isSuccessful }?.body()
            // Only the first element of "data" is used. An empty "data" array makes get(0) throw,
            // and a non-array "data" makes getAsJsonArray throw. Both land in the catch and return
            // null.
            val first = body?.takeIf { it.has("data") }
                ?.getAsJsonArray("data")
                ?.get(0)
            if (first != null) {
                // The parsed object also keeps the exact record JSON in rawJson.
                Gson().fromJson(first.toString(), GarteLor::class.java).also { js ->
                    js.rawJson = first.toString()
                }
            } else {
                logger.info("fetchFullGarteLorDetails($garteLorId): empty/no-data response")
                null
            }
        } catch (e: Exception) {
            logger.error("fetchFullGarteLorDetails($garteLorId) failed", e)
            ZennonixTracker.delegate.recordException(e)
            null
        }
    }

    // Fetches all required Job Sheet layout data from Offline API
    // Layout json + Active inactive status
    //Sync layout api
    private suspend fun fetchGarteLorLayoutsFromOfflineSync(timestamp: Long) {
        withContext(Dispatchers.IO) {
            val layoutMap = LinkedHashMap<String, String>()
            // Started before the layout request so both network calls overlap. It is awaited only
            // after the layouts have been saved.
            val layoutStatusByIdDr = async {
                fetchActiveGarteLorDefinitions()
            }

            try {
                val resp = ApiClient.getLongTimeoutService().getOfflineGarteLorLayouts(
                    Remote.getAuthToken(),
                    ZgidProvider.getZgid(),
                    timestamp
                )

                // An unsuccessful response leaves the whole block, so no statuses are applied.
                // withContext still waits for the already started status fetch to finish.
                val body = resp?.takeIf { it.isSuccessful }?.body() ?: return@withContext
                if (!(body.has("offline_data") && body.get("offline_data").isJsonObject)) {
                    logger.warn("fetchGarteLorLayoutsFromOfflineSync: unexpected payload - missing offline_data object")
                    return@withContext
                }
                val layouts = body.getAsJsonObject("offline_data")
                // offline_data is an object keyed by layout id, with the layout definition as each
                // value.
                if (layouts.entrySet().isNotEmpty()) {
                    // Parse and Save Layouts to Local DataBase
                    for ((id, element) in layouts.entrySet()) {
                        if (!element.isJsonObject) {
                            logger.warn("fetchGarteLorLayoutsFromOfflineSync: unexpected payload - layout $id is not object")
                            continue
                        }
                        val layout = element.asJsonObject
                        // Layouts with an empty key are skipped even when their value is a valid
                        // object.
                        if (id.isEmpty()) continue
                        // A missing or JSON-null name falls back to "Unnamed Layout".
                        val name = layout.get("name")?.takeIf { !it.isJsonNull }?.asString ?: "Unnamed Layout"
                        layoutMap[id] = name

                        // Save Layout directly (we have the full layout JSON here)
                        val finalLayoutJson = JSONObject()
                        // The stored JSON wraps the definition under a "layout" key, giving
                        // {"layout": {...}}.
                        finalLayoutJson.put("layout", JSONObject(layout.toString()))

                        LocalDataSourceImpl.saveGarteLorLayout(
                            GarteLorLayoutOffline(
                                layoutId = id,
                                layoutName = name,
                                layoutJson = finalLayoutJson.toString(),
                                isActive = true // Defaulting to true, actual statuses are applied below
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                logger.error("fetchGarteLorLayoutsFromOfflineSync: failed", e)
                ZennonixTracker.delegate.recordException(e)
            }

            try{
                // Awaiting here, after the saves, lets the status loop find layouts inserted by
                // this same sync.
                val layoutStatusById = layoutStatusByIdDr.await()
                // With no statuses, every layout saved above keeps isActive = true.
                if(layoutStatusById.isEmpty()){
                    return@withContext
                }
                try {
                    // Iterates the statuses, not layoutMap, so layouts stored by earlier syncs are
                    // updated too. Layouts with no status entry keep their current flag.
                    layoutStatusById.forEach { (layoutId, isActive) ->
                        val existing = LocalDataSourceImpl.getGarteLorLayoutById(layoutId) ?: return@forEach
                        LocalDataSourceImpl.saveGarteLorLayout(
                            GarteLorLayoutOffline(
                                layoutId = layoutId,
                                layoutName = existing.layoutName,
                                layoutJson = existing.layoutJson,
                                isActive = isActive
                            )
                        )
                    }
                } catch (e: Exception) {
                    // An exception here stops the loop, so statuses after the failing one are not
                    // applied.
                    logger.error("cacheGarteLorLayoutStatuses: failed", e)
                    ZennonixTracker.delegate.recordException(e)
                }
            }catch (e: Exception) {
                logger.error("fetchGarteLorLayoutsFromOfflineSync: failed to fetch/cache layout statuses", e)
                ZennonixTracker.delegate.recordException(e)
            }
            logger.info("fetchGarteLorLayoutsFromOfflineSync: found ${layoutMap.size} layouts")
        }
    }


    // Fetches job sheet data from offline sync API for the provided Service Appointment IDs and saves relevant details to DB .
    // Chunks the provided IDs based on the specified chunk size (default is 5).
    // Layouts are refreshed in parallel with the job sheet chunks.
    suspend fun fetchJobSheetsBySaIDs(saIds: List<String>,chunkSize: Int = 5, timestamp: Long = Pref.getLastSuccessfulSync()) {
        withContext(Dispatchers.IO) {
            // An empty list returns before any request, so layouts are not refreshed either.
            if (saIds.isEmpty()) return@withContext
            try {
                logger.info("fetchJobSheetsBySaIDs: start for ${saIds.size} SAs")
                
                // Refresh layouts from server to get latest definitions.
                val layoutsDeferred = async { fetchGarteLorLayoutsFromOfflineSync(timestamp) }

                // Process job sheets in concurrent chunks
                val chunks = saIds.chunked(chunkSize)
                // One request per chunk, all launched at once with no limit on concurrency. For
                // example, 12 ids with chunkSize 5 give chunks of 5, 5 and 2, so three job sheet
                // requests run alongside the layout request. A chunkSize of zero or less makes
                // chunked throw, and the catch below logs it.
                val offlineDataDeferred = chunks.map { chunk ->
                        async { fetchJobSheetsDataFromOfflineSync(chunk, timestamp) }
                    }
                // Awaiting layouts first does not order the saves. Job sheet chunks are already
                // running and may store records before their layouts arrive.
                layoutsDeferred.await()
                offlineDataDeferred.awaitAll()

            } catch (e: Exception) {
                logger.error("fetchJobSheetsBySaIDs: FAILED", e)
                ZennonixTracker.delegate.recordException(e)
            }
        }
    }

    // Fetches job sheet data from OfflineSync API for a chunk of appointments and saves it locally
    private suspend fun fetchJobSheetsDataFromOfflineSync(saIds: List<String>, timestamp: Long) {
        withContext(Dispatchers.IO) {
            try {
                // The server receives the chunk as one comma-separated string, such as "sa1,sa2".
                val appointmentIds = saIds.joinToString(",")
                // Only an empty chunk or a single blank id gives a blank string. ["", ""] joins to
                // "," and is still sent.
                if(appointmentIds.isBlank()) return@withContext

                val resp = ApiClient.getLongTimeoutService().getOfflineJobSheets(
                    Remote.getAuthToken(),
                    ZgidProvider.getZgid(),
                    timestamp,
                    appointmentIds
                )

                val body = resp?.takeIf { it.isSuccessful }?.body() ?: return@withContext
                if (!(body.has("offline_data") && body.get("offline_data").isJsonObject)) {
                    logger.warn("fetchJobSheetsDataFromOfflineSync: unexpected payload - missing offline_data object")
                    return@withContext
                }
                // offline_data maps each appointment id to an array of job sheet objects.
                val offlineData = body.getAsJsonObject("offline_data")
                val garteLorOfflineList = mutableListOf<GarteLorOffline>()
                val yetToStartOfflineList = mutableListOf<YetToGarteLorOffline>()

                // Counted only so the warning below can tell an empty payload from a payload with
                // no usable buckets.
                var validBuckets = 0

                for ((appointmentId, value) in offlineData.entrySet()) {
                    if (appointmentId.isBlank()) {
                        logger.warn("fetchJobSheetsDataFromOfflineSync: unexpected payload - blank appointment id bucket")
                        continue
                    }
                    if (!value.isJsonArray) {
                        logger.warn("fetchJobSheetsDataFromOfflineSync: unexpected payload - bucket $appointmentId is not array")
                        continue
                    }
                    validBuckets++

                    val parsedItems = mutableListOf<GarteLorOffline>()
                    val yetToStartArray = JsonArray()

                    value.asJsonArray.forEach { relatedItem ->
                        if(!relatedItem.isJsonObject){
                            return@forEach
                        }
                        val element = relatedItem.asJsonObject
                        // Yet-to-start rows without an id are diverted before parsing and kept as
                        // raw JSON for this appointment.
                        if (isYetToStartOrphan(element)) {
                            yetToStartArray.add(element.deepCopy())
                            return@forEach
                        }

                        // Each element is wrapped in a one-item array to reuse the list parser.
                        // The bucket key is passed as the appointment id, so it wins over any id
                        // embedded in the record.
                        val gartelorList = JsonArray()
                        gartelorList.add(element)
                        // The parser may return nothing, for example on a blank id or a Gson
                        // failure, and the element is then dropped without a log.
                        parsedItems += parseGarteLorOfflineList(gartelorList, appointmentId)
                    }

                    garteLorOfflineList.addAll(parsedItems)
                    // One entry per appointment holds all of its orphan rows as a single JSON
                    // array string.
                    if (yetToStartArray.size() > 0) {
                        yetToStartOfflineList += YetToGarteLorOffline(
                            appointmentId = appointmentId,
                            rawJsonArray = yetToStartArray.toString()
                        )
                    }
                }

                // Warns only when offline_data had keys but none of them passed the blank-id and
                // array checks.
                if (validBuckets == 0 && offlineData.entrySet().isNotEmpty()) {
                    logger.warn("fetchJobSheetsDataFromOfflineSync: unexpected payload - no valid appointment buckets")
                }

                // Saves start only after the whole response is parsed and run one by one. An
                // exception aborts the remaining saves, including the yet-to-start ones below.
                garteLorOfflineList.forEach { garteLor ->
                    LocalDataSourceImpl.saveGarteLorIfNotCompleted(garteLor)
                }

                yetToStartOfflineList.forEach { yetToStart ->
                    LocalDataSourceImpl.saveYetToGarteLor(yetToStart)
                }

            } catch (e: Exception) {
                logger.error("fetchJobSheetsDataFromOfflineSync: failed", e)
                ZennonixTracker.delegate.recordException(e)
            }
        }
    }

    // Parse job sheets for a single appointment.
    // Skips orphan yet-to-start rows without `id`.
    private fun parseGarteLorOfflineList(array: JsonArray, appointmentId: String?): List<GarteLorOffline> {
        val list = mutableListOf<GarteLorOffline>()
        array.forEach { el ->
            val jsOffline: GarteLorOffline? = if (el.isJsonObject) {
                val obj = el.asJsonObject
                // Orphans are filtered here as well, so an array passed directly gets the same
                // split as the caller's loop.
                if (isYetToStartOrphan(obj)) {
                    null
                } else {
                    // The id must be a JSON string. A numeric or missing id yields null and the
                    // record is skipped.
                    val id = obj.get("id")?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isString }?.asString
                    if (id.isNullOrBlank()) {
                        null
                    } else {

                        try {
                            val js = Gson().fromJson(obj.toString(),GarteLor::class.java)
                            js.rawJson = obj.toString()

                                val saObj = obj.get("Service_Appointment")?.takeIf { it.isJsonObject }?.asJsonObject
                                // Appointment id precedence is the argument, then
                                // Service_Appointment.id, then ralriLor.id, then "". For example,
                                // with a null argument, no Service_Appointment object and
                                // ralriLor.id "A1", the result is "A1".
                                val finalAppointmentId = appointmentId ?: saObj?.get("id")?.asString ?: js.ralriLor?.id ?: ""
                                val finalAppointmentName = saObj?.get("name")?.asString ?: js.ralriLor?.name ?: ""
                                // A record whose appointment id resolves to "" is dropped because
                                // it has no parent to attach to.
                                if (finalAppointmentId.isNotEmpty()) {
                                    GarteLorOffline.fromGarteLor(
                                        garteLor = js,
                                        parent = ParentId(finalAppointmentId,finalAppointmentName,"Service_Appointments"),
                                    )
                                } else null

                        } catch (e: Exception) {
                            // A record that fails to parse is reported to the tracker and skipped,
                            // so the other records still load.
                            ZennonixTracker.delegate.recordException(e)
                            null
                        }
                    }
                }
            } else null
            jsOffline?.let { list.add(it) }
        }
        return list
    }

    // Identifies orphan job-sheet payloads that should be stored as yet-to-start entries.
    private fun isYetToStartOrphan(element: JsonObject): Boolean {
        // Status is trimmed and lowercased, so " Yet To Start " matches.
        val status = element.get("Status")
            ?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isString }
            ?.asString
            ?.trim()
            ?.lowercase()
        if (status != "yet to start") return false

        // Either a Gartelor or a Layout object is enough. Both must be JSON objects, not null or
        // primitives.
        val hasGartelorOrLayout =
            (element.get("Gartelor")?.isJsonObject == true) || (element.get("Layout")?.isJsonObject == true)

        // Only a non-blank string counts as an id, so a row with a numeric id can still be classed
        // as an orphan.
        val recordId = element.get("id")
            ?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isString }
            ?.asString
        val hasRecordId = !recordId.isNullOrBlank()

        // An orphan is "yet to start", carries a Gartelor or Layout object and has no non-blank
        // string id. Rows that do have an id take the normal parse path.
        return hasGartelorOrLayout && !hasRecordId
    }

}
