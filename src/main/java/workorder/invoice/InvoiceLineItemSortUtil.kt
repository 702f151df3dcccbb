/*
 * Helpers that read, order, renumber and split invoice line items held as JSON objects, where an
 * item counts as a service when its Service field is non-null and as inventory otherwise. Callers
 * gather items from the inventory and service arrays and reorder them with applyOrder under a
 * named strategy, which rewrites Sequence as 1..N. The items are then split back into a (services,
 * inventory) pair. The object also maps strategies to label resources and builds the payload that
 * the custom strategy reads.
 */
package workorder.invoice

import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.data.model.entity.ServiceTasks
import java.util.Comparator
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

internal object InvoiceLineItemSortUtil {

    fun getItemId(item: JSONObject): String = item.optString("id", "")

    /**
     * Service wins over Part; a Service without a name, or an item with neither field, gives an
     * empty name.
     */
    fun getItemName(item: JSONObject): String {
        return when {
            !item.isNull("Service") -> item.optJSONObject("Service")?.optString("name", "") ?: ""
            !item.isNull("Part") -> item.optJSONObject("Part")?.optString("name", "") ?: ""
            else -> ""
        }
    }

    fun isService(item: JSONObject): Boolean = !item.isNull("Service")

    fun getServiceTaskId(partItem: JSONObject): String =
        partItem.optJSONObject(ServiceTasks.serviceLineItem)?.optString("id", "").orEmpty()

    /** Ascending by Sequence; items without one sort last. */
    class SequenceComparator : Comparator<JSONObject> {
        override fun compare(left: JSONObject, right: JSONObject): Int =
            compareValues(
                left.optInt("Sequence", Int.MAX_VALUE),
                right.optInt("Sequence", Int.MAX_VALUE)
            )
    }

    /**
     * Inventory items come before service items, and non-object entries are skipped; for example,
     * inventory [A, B] and services [C] give [A, B, C].
     */
    fun collectItems(inventory: JSONArray?, services: JSONArray?): List<JSONObject> =
        buildList {
            inventory?.let { array ->
                for (i in 0 until array.length()) {
                    array.optJSONObject(i)?.let(::add)
                }
            }
            services?.let { array ->
                for (i in 0 until array.length()) {
                    array.optJSONObject(i)?.let(::add)
                }
            }
        }

    /**
     * Ids of all items in ascending Sequence order, skipping empty ids.
     */
    fun collectNonEmptyIds(inventory: JSONArray?, services: JSONArray?): List<String> =
        collectSortedItems(inventory, services).map { item -> getItemId(item) }.filter { id -> id.isNotEmpty() }

    /**
     * All items sorted by ascending Sequence.
     */
    fun collectSortedItems(inventory: JSONArray?, services: JSONArray?): List<JSONObject> {
        val raw = collectItems(inventory, services)
        return raw.sortedWith(SequenceComparator())
    }

    fun sortAndMerge(
        inventory: JSONArray?,
        services: JSONArray?,
        sortOrder: String
    ): Pair<JSONArray, JSONArray> {
        val flat = collectItems(inventory, services).toMutableList()
        // With nothing to reorder, the input arrays are returned unchanged, with a null array
        // replaced by an empty one, in the same (services, inventory) order that splitByType uses.
        if (flat.isEmpty()) {
            return Pair(
                services ?: JSONArray(),
                inventory ?: JSONArray()
            )
        }
        // No sourceSequences are passed, so the sequence-based strategies fall back to each item's
        // current Sequence.
        applyOrder(flat, sortOrder)
        return splitByType(flat)
    }

    /**
     * Prefers the recorded sequence; an item missing from the map uses its own Sequence, and one
     * with neither sorts last.
     */
    private class SequenceMapComparator(
        private val sourceSequences: Map<JSONObject, Int>
    ) : Comparator<JSONObject> {
        override fun compare(left: JSONObject, right: JSONObject): Int {
            val leftSequence =
                sourceSequences[left] ?: left.optInt("Sequence", Int.MAX_VALUE)
            val rightSequence =
                sourceSequences[right] ?: right.optInt("Sequence", Int.MAX_VALUE)
            return compareValues(leftSequence, rightSequence)
        }
    }

    /**
     * Applies a reorder strategy to [targetList] in place and renumbers it 1..N.
     * Unknown strategies leave the list untouched. Priority and service/part strategies order by
     * [sourceSequences], falling back to each item's Sequence.
     */
    fun applyOrder(
        targetList: MutableList<JSONObject>,
        whichWay: String,
        payload: JSONArray? = null,
        sourceSequences: Map<JSONObject, Int> = mapOf()
    ): List<JSONObject> {
        if (targetList.isEmpty()) return targetList

        val sequenceComparator = SequenceMapComparator(sourceSequences)

        val result = when (whichWay) {
            orderCustom -> {
                // Without a payload the custom strategy changes nothing, not even the numbering.
                if (payload == null) return targetList
                val bySequence = LinkedHashMap<String, Int>()
                for (index in 0 until payload.length()) {
                    val element = payload.optJSONObject(index) ?: continue
                    // Entries with a negative or missing sequence, or an empty value, are dropped;
                    // a repeated id keeps its last sequence.
                    val sequence = element.optInt("sequence", -1)
                    val id = element.optString("value", "")
                    if (sequence >= 0 && id.isNotEmpty()) {
                        bySequence[id] = sequence
                    }
                }
                // For example, payload [{sequence 0, value "b"}, {sequence 1, value "a"}] with
                // items a, b and c gives b, a, then c, because unlisted items follow in name
                // order, ignoring case.
                val (payloadItems, otherItems) = targetList.partition { bySequence.containsKey(getItemId(it)) }
                val sortedPayload = payloadItems.sortedBy { bySequence[getItemId(it)] ?: Int.MAX_VALUE }
                val sortedOther = otherItems.sortedWith { left, right ->
                    getItemName(left).compareTo(getItemName(right), ignoreCase = true)
                }
                sortedPayload + sortedOther
            }

            // PPSS puts inventory first and SSPP puts services first, with each group sorted by
            // the sequence comparator.
            orderPpss, orderSspp -> {
                val (services, inventories) = targetList.partition { isService(it) }
                val sortedServices = services.sortedWith(sequenceComparator)
                val sortedInventories = inventories.sortedWith(sequenceComparator)
                if (whichWay == orderSspp) {
                    sortedServices + sortedInventories
                } else {
                    sortedInventories + sortedServices
                }
            }

            // Each service next to the parts linked to it; parts without a listed service go last.
            "PSPS", orderSpsp -> {
                val (services, inventories) = targetList.partition { isService(it) }
                // Empty ids are excluded, so a part with no linked service (an empty task id)
                // cannot attach to a service that lacks an id.
                val serviceIds = services.map { getItemId(it) }.filter { it.isNotEmpty() }.toSet()
                val (linkedParts, unlinkedParts) =
                    inventories.partition { serviceIds.contains(getServiceTaskId(it)) }
                val partsByServiceId = linkedParts
                    .groupBy { getServiceTaskId(it) }
                val sortedServices = services.sortedWith(sequenceComparator)
                val merged = mutableListOf<JSONObject>()
                sortedServices.forEach { service ->
                    val servicesParts = partsByServiceId[getItemId(service)].orEmpty()
                        .sortedWith(sequenceComparator)
                    // SPSP emits each service and then its parts, while PSPS emits the parts
                    // first; with S1 (sequence 1), S2 (sequence 2) and part P linked to S2, SPSP
                    // gives S1, S2, P and PSPS gives S1, P, S2.
                    if (whichWay == orderSpsp) {
                        merged.add(service)
                        merged.addAll(servicesParts)
                    } else {
                        merged.addAll(servicesParts)
                        merged.add(service)
                    }
                }
                // Unlinked parts keep their incoming list order rather than being sorted.
                merged + unlinkedParts
            }

            // Names are lowercased with the default locale, and items with equal names keep their
            // relative order because the sort is stable.
            orderLexi -> targetList.sortedWith(LexicalServiceComparator())

            else -> return targetList
        }

        // The result is written back into the caller's list, and renumbering then stores 1..N in
        // each object's Sequence.
        targetList.clear()
        targetList.addAll(result)
        renumber(targetList)
        return targetList
    }

    private class LexicalServiceComparator : Comparator<JSONObject> {
        override fun compare(left: JSONObject, right: JSONObject): Int {
            val leftName = getItemName(left).lowercase(Locale.getDefault())
            val rightName = getItemName(right).lowercase(Locale.getDefault())
            return compareValues(leftName, rightName)
        }
    }

    /**
     * PSPS, SPSP and any unknown order share the last label.
     */
    fun getSortLabelRes(sortOrder: String): Int {
        return when (sortOrder) {
            orderPpss, orderSspp -> R.string.common_text_item_first
            orderLexi -> R.string.invoice_sort_lexical_order
            orderCustom -> R.string.invoice_sort_custom
            else -> R.string.common_text_item_and_item
        }
    }

    /**
     * Sequences here start at 0, which the custom strategy accepts; ["x", "y"] becomes
     * [{"sequence":0,"value":"x"},{"sequence":1,"value":"y"}].
     */
    fun toSequenceJson(orderedIds: List<String>): String {
        val array = JSONArray()
        orderedIds.forEachIndexed { index, id ->
            array.put(
                JSONObject()
                    .put("sequence", index)
                    .put("value", id)
            )
        }
        return array.toString()
    }

    /**
     * The pair is (services, inventory), and items keep their list order within each array.
     */
    fun splitByType(merged: List<JSONObject>): Pair<JSONArray, JSONArray> {
        val inventories = JSONArray()
        val services = JSONArray()
        merged.forEach { item ->
            if (isService(item)) {
                services.put(item)
            } else {
                inventories.put(item)
            }
        }
        return Pair(services, inventories)
    }

    /**
     * Numbering is 1-based, unlike the 0-based sequence written by toSequenceJson.
     */
    fun renumber(list: List<JSONObject>) {
        list.forEachIndexed { index, item -> item.put("Sequence", index + 1) }
    }

    const val orderPpss = "PPSS"
    const val orderSpsp = "SPSP"
    const val orderSspp = "SSPP"
    const val orderLexi = "lexi"
    const val orderCustom = "custom"
    const val sortOrderKey = "Sort_Order"
}
