/*
 * Converts JSON arrays into typed lists by turning each element back into text and mapping it with
 * Gson: parseJobSheets reads an org.json array into GarteLor records, and parseYetToJobSheets
 * reads a nullable Gson array into YetToGarteLor records.
 */
@file:JvmName("GarteLorKt")

package com.zoho.platform.fsm.data.model.offline.source.main

import com.google.gson.Gson
import com.google.gson.JsonArray

import org.json.JSONArray

import app.analytics3.ZennonixTracker

fun parseJobSheets(jsonArray: JSONArray): List<GarteLor> {
    val gson = Gson()
    val result = mutableListOf<GarteLor>()

    // The try wraps the whole loop, so the first failing element ends parsing and only earlier
    // items are returned; a failure at index 2 of 5 yields two records.
    try {
        for (i in 0 until jsonArray.length()) {
            val jobObj = jsonArray.getJSONObject(i)
            val jobJson = jobObj.toString()

            val garteLor = gson.fromJson(jobJson, GarteLor::class.java)
            garteLor.rawJson = jobJson

            result.add(garteLor)
        }
    } catch (e: Exception) {
        ZennonixTracker.ERROR_LOGGER.logException(e)
    }

    return result
}
fun parseYetToJobSheets(elements: JsonArray?): List<YetToGarteLor> {
    val gson = Gson()
    val result = mutableListOf<YetToGarteLor>()

    // A null array skips parsing and returns an empty list.
    elements?.let {
        try {
            for (i in 0 until it.size()) {

                val jobObj = it.get(i).getAsJsonObject()
                val jobJson = jobObj.toString()

                val garteLor = gson.fromJson(jobJson, YetToGarteLor::class.java)

                result.add(garteLor)
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    return result
}
