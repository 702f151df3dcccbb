/*
 * Remembers, per line item object, the Sequence it had when first seen, so later sorts can fall
 * back to that order after items are renumbered. Both sortMerged and renumberAndSplit record
 * sequences before they reorder or renumber, then split the items into a services and inventory
 * pair.
 */
package workorder.invoice

import java.util.IdentityHashMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * In-memory line item order for one invoice, initialized from each item's server Sequence.
 */
internal class InvoiceLineItemOrderState {

    /**
     * Keyed by object identity, and an item's first recorded value stays even after its Sequence
     * field is rewritten.
     */
    private val sequenceMap = IdentityHashMap<JSONObject, Int>()

    fun sortMerged(
        inventory: JSONArray?,
        services: JSONArray?,
        order: String
    ): Pair<JSONArray, JSONArray> {
        val flat = InvoiceLineItemSortUtil.collectItems(inventory, services).toMutableList()
        recordSequences(flat)
        if (flat.size > 1) {
            flat.sortBy { item -> sequenceMap[item] ?: Int.MAX_VALUE }
        }
        InvoiceLineItemSortUtil.applyOrder(flat, order, sourceSequences = sequenceMap)
        return InvoiceLineItemSortUtil.splitByType(flat)
    }

    fun recordSequences(items: List<JSONObject>) {
        items.forEach { item ->
            if (!sequenceMap.containsKey(item)) {
                sequenceMap[item] = item.optInt("Sequence", Int.MAX_VALUE)
            }
        }
    }

    fun renumberAndSplit(items: List<JSONObject>): Pair<JSONArray, JSONArray> {
        // Must come before the renumbering below, or the rewritten 1..N values would be stored as
        // the originals.
        recordSequences(items)
        items.forEachIndexed { index, item -> item.put("Sequence", index + 1) }
        return InvoiceLineItemSortUtil.splitByType(items)
    }

}
