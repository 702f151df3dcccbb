/*
 * Turns a blueprint response into a flat list of per-record nodes, merges submitted form data and
 * notes back into them, and builds a per-record submission payload. parseTransitionNodes walks
 * record_transitions and recurses through parent_transitions or child_records via
 * collectTransitions, so a parent always precedes its children in the list. applyNodeData changes
 * nodes in place, and filterEnabled keeps nodes whose isComplete holds. buildTransitionPayload
 * then emits one array per record id, choosing each item's content through resolveType. The
 * parsing and building steps catch exceptions, log them through the tracker and return whatever
 * was built so far.
 */
package app.blueprint

import app.analytics3.ZennonixTracker
import com.zoho.platform.fsm.blueprintEvents.BlueprintTransitionHandler
import org.json.JSONArray
import org.json.JSONObject

object LayoutTransitionTree {
	@JvmStatic
	fun parseTransitionNodes(json: JSONObject?): List<LayoutTransitionRecordNode> {
		// Nodes added before an exception are kept, since the catch only logs and the list is
		// returned as is.
		val nodes = mutableListOf<LayoutTransitionRecordNode>()
		try {
			// A null json, or a missing or non-array record_transitions, yields an empty list.
			json?.optJSONArray("record_transitions")?.let { transitions ->
				for (index in 0 until transitions.length()) {
					transitions.optJSONObject(index)?.let { record ->
						collectTransitions(record, nodes)
					}
				}
			}
		} catch (error: Exception) {
			ZennonixTracker.ERROR_LOGGER.e(error)
		}
		return nodes
	}

	@JvmStatic
	fun buildTransitionPayload(allNodes: List<LayoutTransitionRecordNode>, extra: String?): JSONObject {
		// The result maps recordId to an array of items, e.g.
		// {"r1":[{"id":"t1","data":{"$isCompleted":true}}]}.
		val payload = JSONObject()
		try {
			for (node in allNodes) {
				val jsonArray = JSONArray()
				for (index in 0 until node.transitions.length()) {
					// Non-object entries and transitions without an id are skipped and never reach
					// the payload.
					val transitionJson = node.transitions.optJSONObject(index) ?: continue
					val transitionId = transitionJson.optString("id")
					if (transitionId.isEmpty()) {
						continue
					}
					val transitionItem = JSONObject()
					transitionItem.put("id", transitionId)
					val resolvedType = resolveType(transitionJson.opt("type"))
					// Only the layout transition picked during parsing receives the form data;
					// other layout-typed transitions fall through to the checks below.
					if (BlueprintTransitionHandler.isLayoutType(transitionJson.opt("type")) && transitionId == node.layoutTaskId) {
						transitionItem.put("data", node.formData)
					} else if (resolvedType == 5) {
						// Notes text goes under a top-level Notes key instead of data; without
						// text, an empty data object is sent.
						if (node.notesText.isNotEmpty()) {
							transitionItem.put("Notes", node.notesText)
						} else {
							transitionItem.put("data", JSONObject())
						}
					} else if (resolvedType == 4) {
						val geotaggingData = node.geotaggingData
						if (geotaggingData != null) {
							// Location transitions wrap the geotagging data under $tracking_data,
							// the same key extractTrackingData looks for.
							transitionItem.put("data", JSONObject().put("\$tracking_data", geotaggingData))
						} else {
							transitionItem.put("data", JSONObject())
						}
					} else {
						// Any other type is marked completed with no further data.
						transitionItem.put("data", JSONObject().put("\$isCompleted", true))
					}
					jsonArray.put(transitionItem)
				}
				// Records whose transitions were all skipped get no key in the payload.
				if (jsonArray.length() > 0) {
					payload.put(node.recordId, jsonArray)
				}
			}
		} catch (error: Exception) {
			ZennonixTracker.ERROR_LOGGER.e(error)
		}
		return payload
	}

	@JvmStatic
	internal fun collectDeniedFields(nodes: List<LayoutTransitionRecordNode>): List<String> {
		// A linked set drops duplicate names across nodes while keeping first-seen order.
		val fields = linkedSetOf<String>()
		try {
			for (node in nodes) {
				for (index in 0 until node.transitions.length()) {
					node.transitions.optJSONObject(index)?.optJSONObject("layout")?.optJSONArray("denied_fields")?.let { deniedArray ->
						for (deniedIndex in 0 until deniedArray.length()) {
							deniedArray.optJSONObject(deniedIndex)?.let { field ->
								var fieldName = field.optString("field_label")
								if (fieldName.isEmpty()) {
									fieldName = field.optString("api_name")
								}
								if (fieldName.length > 0) {
									fields.add(fieldName)
								}
							}
						}
					}
				}
			}
		} catch (error: Exception) {
			ZennonixTracker.ERROR_LOGGER.e(error)
		}
		return fields.toList()
	}

	@JvmStatic
	internal fun isNotesType(typeValue: Any?): Boolean {
		return resolveType(typeValue) == 5
	}

	@JvmStatic
	fun enabledNodes(nodes: List<LayoutTransitionRecordNode>): List<LayoutTransitionRecordNode> {
		return filterEnabled(nodes)
	}

	@JvmStatic
	internal fun applyNodeData(nodes: List<LayoutTransitionRecordNode>, rawJson: JSONObject?) {
		// A null or empty object leaves all nodes untouched.
		if (rawJson == null || rawJson.length() == 0) {
			return
		}
		try {
			for (node in nodes) {
				// Reads the same shape buildTransitionPayload produces: record id to an array of
				// items with id plus data or Notes.
				val transitionsArray = rawJson.optJSONArray(node.recordId) ?: continue
				for (index in 0 until transitionsArray.length()) {
					val transitionObject = transitionsArray.optJSONObject(index) ?: continue
					val transitionId = transitionObject.optString("id")
					if (transitionId.isEmpty()) {
						continue
					}
					if (transitionId == node.layoutTaskId && transitionObject.optJSONObject("data") != null) {
						val dataJson = transitionObject.getJSONObject("data")
						// formData gets its own parsed copy, so later edits to rawJson don't reach
						// it.
						node.formData = JSONObject(dataJson.toString())
						node.filled = true
						// recordData is copied and then overlaid with the submitted keys, so
						// submitted values win; e.g. {a:1,b:2} with data {b:3} gives {a:1,b:3}.
						val mergedData = JSONObject(node.recordData.toString())
						val keysIterator = dataJson.keys()
						while (keysIterator.hasNext()) {
							val key = keysIterator.next()
							mergedData.put(key, dataJson.get(key))
						}
						node.recordData = mergedData
					}
					// Notes are read from any transition of the record, not only the layout one,
					// and a later item overrides an earlier one.
					if (transitionObject.has("Notes")) {
						val notes = transitionObject.optString("Notes")
						node.notesText = notes
					}
				}
			}
		} catch (error: Exception) {
			ZennonixTracker.ERROR_LOGGER.e(error)
		}
	}

	@JvmStatic
	internal fun withSectionLabel(layoutData: JSONObject?, recordName: String): JSONObject {
		// An empty object is returned for null or empty input.
		var resultJson = JSONObject()
		if (layoutData != null && layoutData.length() != 0) {
			try {
				// A deep copy, so the label is added without changing the caller's layoutData.
				resultJson = JSONObject(layoutData.toString())
				resultJson.optJSONObject("layout")?.let { layoutObj ->
					layoutObj.optJSONArray("sections")?.let { sectionsArray ->
						if (sectionsArray.length() > 0 && recordName.length > 0) {
							// Only the first section is labelled, and only when recordName is
							// non-empty.
							sectionsArray.optJSONObject(0)?.let { firstSection ->
								firstSection.put("fsm_section_label", recordName)
							}
						}
					}
				}
				return resultJson
			} catch (error: Exception) {
				ZennonixTracker.ERROR_LOGGER.e(error)
				// On failure, the original unlabelled input is returned.
				return layoutData
			}
		} else {
			return resultJson
		}
	}

	@JvmStatic
	fun resolveModuleName(record: JSONObject?, moduleFallback: String): String {
		if (record != null) {
			val direct = record.optString("Name")
			// A plain string Name is used directly; for an object Name, optString would return its
			// JSON text, so the object check sends it to the inner name field instead.
			if (direct.length > 0 && record.optJSONObject("Name") == null) {
				return direct
			}
			// E.g. {"Name":{"name":"Pump"}} gives Pump; an empty inner name falls through to
			// moduleFallback.
			record.optJSONObject("Name")?.optString("name")?.takeIf { it.length > 0 }?.let {
				return it
			}
		}
		return moduleFallback
	}

	@JvmStatic
	fun attachTrackingData(payload: JSONObject?) {
		payload?.let { payloadJson ->
			try {
				var trackingDataSource: JSONObject? = null
				payloadJson.optJSONArray("blueprint")?.let { blueprintArray ->
					for (index in 0 until blueprintArray.length()) {
						blueprintArray.optJSONObject(index)?.let { transitionItem ->
							transitionItem.optJSONObject("data")?.let { dataJson ->
								val tracking = extractTrackingData(dataJson)
								// Only the first tracking data found is kept, but
								// extractTrackingData still runs on every item, so each one loses
								// its $tracking_data entries.
								if (trackingDataSource == null && tracking != null) {
									trackingDataSource = tracking
								}
							}
						}
					}
				}
				// An existing top-level $tracking_data is never overwritten.
				if (trackingDataSource != null && !payloadJson.has("\$tracking_data")) {
					payloadJson.put("\$tracking_data", buildCoordinates(trackingDataSource))
				}
			} catch (error: Exception) {
				ZennonixTracker.ERROR_LOGGER.e(error)
			}
		}
	}

	internal fun collectTransitions(
		recordJson: JSONObject,
		targetList: MutableList<LayoutTransitionRecordNode>,
	) {
		try {
			// Falls back to the snake_case key when the camelCase one is missing.
			val recordIdentifier = recordJson.optString("recordId", recordJson.optString("record_id"))
			val moduleName = recordJson.optString("module")
			val parentId = recordJson.optString("parentId", recordJson.optString("parent_id"))
			// A record without transitions still becomes a node, with an empty array.
			val transitions = recordJson.optJSONArray("transitions") ?: JSONArray()
			var layoutTaskId = ""
			var layoutId = ""
			// First layout transition that carries a non-empty layout id
			for (index in 0 until transitions.length()) {
				val transition = transitions.optJSONObject(index) ?: continue
				if (!BlueprintTransitionHandler.isLayoutType(transition.opt("type"))) {
					continue
				}
				val transitionLayoutId = transition.optJSONObject("layout")?.optString("id") ?: ""
				if (transitionLayoutId.length > 0) {
					// layoutTaskId and layoutId stay empty when no layout transition has a layout
					// id.
					layoutTaskId = transition.optString("id")
					layoutId = transitionLayoutId
					break
				}
			}
			// Records without an id are not added, but their children are still walked.
			if (recordIdentifier.length > 0) {
				targetList.add(
					LayoutTransitionRecordNode(
						recordId = recordIdentifier,
						module = moduleName,
						parentId = parentId,
						transitions = transitions,
						layoutTaskId = layoutTaskId,
						layoutId = layoutId,
					),
				)
			}
			// parent_transitions takes precedence; child_records is read only when it is absent.
			var childRecords = recordJson.optJSONArray("parent_transitions")
			if (childRecords == null) {
				childRecords = recordJson.optJSONArray("child_records")
			}
			if (childRecords != null) {
				for (index in 0 until childRecords.length()) {
					childRecords.optJSONObject(index)?.let { childRecord ->
						collectTransitions(childRecord, targetList)
					}
				}
			}
		} catch (error: Exception) {
			// An exception stops only this record's subtree; the parent's loop goes on with the
			// next sibling.
			ZennonixTracker.ERROR_LOGGER.e(error)
		}
	}

	// Maps a transition type to 0 = layout, 2 = report, 3 = job, 4 = location, 5 = notes, -1 = unknown
	@JvmStatic
	internal fun resolveType(typeValue: Any?): Int {
		// Null and JSON null map to -1.
		if (typeValue == null || typeValue == JSONObject.NULL) {
			return -1
		}
		return try {
			when (typeValue) {
				is JSONObject -> {
					if (typeValue.has("value")) {
						// An explicit value field wins over key; a non-numeric value gives -1.
						return typeValue.optInt("value", -1)
					}
					val keyValue = typeValue.optString("key")
					// Layout and notes need an exact case-insensitive key, the others only a
					// substring, tested in this order; e.g. key "job_report" resolves to 2 because
					// REPORT is tested before JOB.
					if (keyValue.equals("LAYOUT", true)) 0 else if (keyValue.equals("NOTES", true) || keyValue.equals("NOTE", true)) 5 else if (keyValue.contains("REPORT", true)) 2 else if (keyValue.contains("JOB", true)) 3 else if (keyValue.contains("LOCATION", true)) 4 else -1
				}

				is Number -> {
					// Fractions are truncated, e.g. 4.9 gives 4.
					typeValue.toInt()
				}

				else -> {
					val candidate = typeValue.toString()
					// Numeric strings such as "5" parse directly; after that only LAYOUT and
					// NOTES/NOTE are recognised, with no substring checks.
					candidate.toIntOrNull()?.let {
						return it
					}
					if (candidate.equals("LAYOUT", true)) {
						return 0
					}
					if (candidate.equals("NOTES", true) || candidate.equals("NOTE", true)) {
						5
					} else {
						-1
					}
				}
			}
		} catch (error: Exception) {
			ZennonixTracker.ERROR_LOGGER.e(error)
			-1
		}
	}

	@JvmStatic
	internal fun filterEnabled(nodes: List<LayoutTransitionRecordNode>): List<LayoutTransitionRecordNode> {
		val enabledList = mutableListOf<LayoutTransitionRecordNode>()
		for (node in nodes) {
			// Keeps the input order and only the nodes whose isComplete returns true.
			if (node.isComplete()) {
				enabledList.add(node)
			}
		}
		return enabledList
	}

	internal fun copyStringField(
		destinationJson: JSONObject,
		sourceJson: JSONObject,
		fieldKey: String,
	) {
		// Missing keys and JSON null leave the destination unchanged, so absent coordinates add no
		// key at all.
		if (!sourceJson.has(fieldKey)) {
			return
		}
		val actualValue = sourceJson.opt(fieldKey)
		if (actualValue != null && actualValue != JSONObject.NULL) {
			// Values are stored as strings, e.g. 12.5 becomes "12.5".
			destinationJson.put(fieldKey, actualValue.toString())
		}
	}

	// Strips "$tracking_data" from the form data and its entries, returning the first one found
	internal fun extractTrackingData(formData: JSONObject): JSONObject? {
		var trackingData: JSONObject? = null
		// formData is modified in place.
		if (formData.has("\$tracking_data")) {
			trackingData = formData.optJSONObject("\$tracking_data")
			formData.remove("\$tracking_data")
		}
		val keysIterator = formData.keys()
		// Keys are copied to a list first because the loop removes and replaces keys while
		// iterating.
		for (key in keysIterator.asSequence().toList()) {
			val valueArray = formData.optJSONArray(key) ?: continue
			val updatedArray = JSONArray()
			for (index in 0 until valueArray.length()) {
				val entryObj = valueArray.optJSONObject(index)
				if (entryObj == null) {
					// Non-object entries are kept unchanged.
					valueArray.opt(index)?.let {
						updatedArray.put(it)
					}
					continue
				}
				val nestedData = entryObj.optJSONObject("data")
				val hasTracking = nestedData != null && nestedData.has("\$tracking_data")
				if (hasTracking) {
					if (trackingData == null) {
						// Top-level tracking data found earlier takes priority over nested
						// entries.
						trackingData = nestedData!!.optJSONObject("\$tracking_data")
					}
					nestedData!!.remove("\$tracking_data")
				}
				// Entries left holding only an id and empty data are dropped
				if (hasTracking && nestedData != null && nestedData.length() == 0 && entryObj.length() == 2 && entryObj.has("id")) {
					continue
				}
				updatedArray.put(entryObj)
			}
			// A key whose array ends up empty is removed; an array that was already empty is left
			// as is.
			if (updatedArray.length() == 0 && valueArray.length() > 0) {
				formData.remove(key)
				continue
			}
			// The array is replaced only when entries were dropped.
			if (updatedArray.length() != valueArray.length()) {
				formData.put(key, updatedArray)
			}
		}
		return trackingData
	}

	internal fun buildCoordinates(trackingSource: JSONObject): JSONObject {
		// Yields {} when the source has neither coordinate.
		val coordinates = JSONObject()
		copyStringField(coordinates, trackingSource, "\$longitude")
		copyStringField(coordinates, trackingSource, "\$latitude")
		return coordinates
	}
}
