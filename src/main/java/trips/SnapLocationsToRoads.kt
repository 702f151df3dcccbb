/*
 * Snaps a GPS track to roads by sending it in overlapping batches through ApiClient and merging
 * each response's "snappedPoints" into one JSON array string. snapToRoads runs the batch loop,
 * snapBatch makes one request with a single retry, and buildLocationParam formats the query value.
 * Snapped points that come from the repeated overlap are dropped while merging. If any batch still
 * fails after its retry, the whole call returns null.
 */
package trips

import app.analytics3.ZennonixTracker
import kotlinx.coroutines.delay
import org.json.JSONArray
import org.json.JSONObject
import app.remote.ApiClient
import app.remote.Remote
import app.notes.ZgidProvider
import java.net.URLEncoder

class SnapLocationsToRoads {
    companion object {


        const val MAX_BATCH_SIZE = 100

        const val OVERLAP_SIZE = 5

        fun buildLocationParam(locations: Array<GeoPoint>): String {
            val builder = StringBuilder()
            var i = 0
            val length = locations.size
            while (i < length) {
                val location = locations[i]
                builder.apply {
                    append(
                        location.latitude.toString() + "," +
                                location.longitude.toString()
                    )
                }
                if (i < locations.size - 1) {
                    builder.append("|")
                }
                i++
            }
            // Encoding escapes the separators, so "1.5,2.5" is sent as "1.5%2C2.5".
            val encode = URLEncoder.encode(builder.toString(), "UTF-8")
            return encode
        }

        suspend fun snapBatch(batch: Array<GeoPoint>): JSONArray? {
            val MAX_RETRY = 1
            val DELAY_MS = 1500L
            var attempt = 0

            // MAX_RETRY + 1 gives two attempts. A null or unsuccessful response falls through to
            // the retry just as an exception does.
            while (attempt < MAX_RETRY + 1) {
                try {
                    val encodedLocations = buildLocationParam(batch)
                    val response = ApiClient.getBaseService().snapToRoads(
                        Remote.getAuthToken(),
                        ZgidProvider.getZgid(),
                        encodedLocations,
                        false
                    )
                    if (response != null && response.isSuccessful && response.body() != null) {
                        val jsonObject = JSONObject(response.body().toString())
                        // A successful body without "snappedPoints" yields an empty array and
                        // counts as success, so no retry follows.
                        return jsonObject.optJSONArray("snappedPoints") ?: JSONArray()
                    }
                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                }

                // The wait only follows the first attempt. After the last attempt the loop ends at
                // once and the method returns null.
                if (attempt < MAX_RETRY) {
                    ZennonixTracker.logException(java.lang.Exception("Snap to road API exceeds limit & delayed"))
                    delay(DELAY_MS)
                }
                attempt++
            }

            ZennonixTracker.logException(Exception("Max retry attempts reached. Failed to snap batch"))
            return null
        }


        suspend fun snapToRoads(points: ArrayList<GeoPoint>): String? {
            val finalSnappedPoints = JSONArray()

            try {
                var start = 0
                if (points.isEmpty()) {
                    // An empty track returns "[]" without making any request.
                    return finalSnappedPoints.toString()
                }
                while (true) {
                    // For 230 points the batches cover indices 0–99, 95–194 and 190–229.
                    val end = minOf(start + MAX_BATCH_SIZE, points.size)
                    val batch = points.subList(start, end).toTypedArray()

                    // One failed batch discards everything merged so far.
                    val jsonArray = snapBatch(batch) ?: return null

                    // Later batches repeat the last OVERLAP_SIZE points of the previous one;
                    // their leading snapped points are skipped.
                    var foundValidStart = false

                    for (i in 0 until jsonArray.length()) {

                        val item = jsonArray.getJSONObject(i)

                        val originalIndex = item.getInt("originalIndex")
                        // originalIndex counts from the start of the batch. Once an item reaches
                        // OVERLAP_SIZE, every later item is kept, and the first batch keeps
                        // all of its items. An item without originalIndex makes getInt throw,
                        // which fails the whole call.
                        if (start == 0 || originalIndex >= OVERLAP_SIZE) {
                            foundValidStart = true
                        }
                        if (foundValidStart) {
                            // A get call on a missing lat, lng, placeId or originalIndex key
                            // throws, which reaches the catch below and returns null.
                            val location = item.optJSONObject("location")
                            if (location != null) {
                                // Rename keys to Lat/Lng
                                location.put("Lat", location["lat"])
                                location.put("Lng", location["lng"])
                                location.remove("lat")
                                location.remove("lng")

                                location.put("placeId", item["placeId"])
                                // The stored originalIndex counts from the start of its own batch,
                                // not from the start of the whole track.
                                location.put("originalIndex", item["originalIndex"])

                                finalSnappedPoints.put(location)
                            }
                        }

                    }

                    if (end >= points.size) break
                    // This line is reached only when the batch held a full 100 points, so start
                    // moves forward by 95 and the loop ends.
                    start = end - OVERLAP_SIZE
                }

            } catch (e: Exception) {
                ZennonixTracker.logException(e)
                // The exception is logged, and then logged again with its stack trace written as
                // text.
                ZennonixTracker.logException(Exception("Error occurred in snap ${e.stackTraceToString()}"))
                return null
            }

            return finalSnappedPoints.toString()
        }

        interface Callback<T> {
            fun onSuccess(result: T)
            fun onFailure()
        }
    }
}
