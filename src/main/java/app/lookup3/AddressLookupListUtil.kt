/*
 * Turns a flat list of address records into a sectioned list driven by the field's
 * `fsm_lookup_category` config, where each category adds a header row followed by its matching
 * records or a single "Empty" placeholder row. Records are first merged with extra sources
 * (caller-supplied temporary addresses or an online related list). Placeholder reference ids are
 * then written into the record data. Only after that are sections built, and the
 * `importedFromBooks` category fetches a remote contact's addresses using an access token.
 * Callback-based use cases are wrapped in suspendCancellableCoroutine so the pipeline reads
 * sequentially, and loadAddresses/loadAddressesInScope run it on the IO dispatcher from a
 * ViewModel scope. Billing ids collected from earlier sections suppress duplicate remote addresses
 * in later ones, so category order affects the output.
 */
package app.lookup3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.analytics3.ZennonixTracker
import app.fetch.FetchRecordUseCase
import app.fetch.RelatedListUseCase
import app.notes.ApplicationUtil
import app.notes.DataFormatter
import app.notes.ZgidProvider
import app.remote.ApiClient

import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import app.callback.ResultCallback
import com.zoho.platform.fsm.data.model.entity.WorkOrder
import com.zoho.platform.fsm.usecase.ModuleDataUseCase
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

import request.FlagRequest

/**
 * Utility for splitting fetched address records into the sections configured in the
 * field's `fsm_lookup_category`.
 */
object AddressLookupListUtil {

    /**
     * Null inputs become empty containers, so with no config the records come back as given. A
     * non-null recordData is changed in place by later steps: placeholder ids are added, and
     * Contacts/Accounts entries may be replaced by fetched records. Callers therefore see those
     * changes.
     */
    suspend fun splitAddressRecords(
        records: JSONArray?,
        recordData: JSONObject?,
        fieldJson: JSONObject?,
        tempAddresses: JSONArray? = null,
        parentModule: String? = null,
        recordId: String? = null,
        searchQuery: String? = null
    ): JSONArray {
        val safeRecords = records ?: JSONArray()
        val safeRecordData = recordData ?: JSONObject()
        val safeFieldJson = fieldJson ?: JSONObject()

        // Any exception escaping the three steps is logged, and the original records are returned
        // without sections (no header or Empty rows), so callers may receive either shape.
        return try {
            val mergedRecords = mergeAdditionalSources(
                baseRecords = safeRecords,
                fieldJson = safeFieldJson,
                parentModule = parentModule,
                recordId = recordId,
                tempAddresses = tempAddresses,
                searchQuery = searchQuery
            )
            // Must run before buildFinalArray. The placeholder id it adds lets the parent-module
            // category pass the `id` test there and match merged temporary records, which are
            // tagged with the same id.
            applyBillingIdDefaults(safeRecordData, parentModule, recordId)
            buildFinalArray(mergedRecords, safeRecordData, safeFieldJson)
        } catch (exception: Exception) {
            ZennonixTracker.ERROR_LOGGER.logError(exception)
            safeRecords
        }
    }

    /**
     * Builds the final output array from `fsm_lookup_category.categories`. Each category
     * drives one section: a header row followed by either an Empty placeholder, the
     * JSONObjects for that section, or the Empty placeholder when nothing matched.
     */
    private suspend fun buildFinalArray(
        records: JSONArray,
        recordData: JSONObject,
        fieldJson: JSONObject
    ): JSONArray {
        val fsmLookupCategory = fieldJson.optJSONObject("fsm_lookup_category")
        // Without a categories array the merged records are returned unchanged, with no header
        // rows.
        val categories = fsmLookupCategory?.optJSONArray("categories") ?: return records
        // Only "notnull" (case-insensitive) switches to the looser matching mode. Any other value,
        // including an absent key, uses exact id matching.
        val checkValue = fsmLookupCategory.optString("check", "")
        // Resolved once per call and reused for every Empty row.
        val noRecordsHere = getNoRecordsText()
        // Shared across all categories. addBillingId fills it from matched records, and
        // collectAddresses reads and extends it. As a result, the importedFromBooks section only
        // drops duplicates of records placed by categories listed before it.
        val billingIds = mutableSetOf<String>()
        val finalArr = JSONArray()

        for (categoryIndex in 0 until categories.length()) {
            // Non-object entries are skipped entirely and produce no header.
            val category = categories.optJSONObject(categoryIndex) ?: continue

            // The header is written before any field check, and every branch below adds at least
            // one row, so each object category yields a header plus one or more rows.
            finalArr.put(JSONObject().put("header", category.optString("displayLabel", "")))
            val fieldApi = category.optString("field_api", "")

            if (fieldApi.isEmpty()) {
                finalArr.put(JSONObject().put("Empty", noRecordsHere))
                continue
            }

            if (fieldApi == "importedFromBooks") {
                // An existing billing id wins. ensureBillingId, which may fetch records online, is
                // tried only when neither Company nor the customer has a ZBilling_Id key at all. A
                // key that is present but empty leads straight to the Empty row.
                val (billingId, billingAttempted) = resolveBillingSource(recordData)

                val resolvedBillingId = when {
                    billingId.isNotEmpty() -> billingId
                    !billingAttempted -> ensureBillingId(recordData)
                    else -> ""
                }

                if (resolvedBillingId.isNotEmpty()) {
                    // getBooksContactResponse already resolves to null on failure. runCatching
                    // also turns any thrown exception into null, which ends in the Empty row.
                    val booksResponse = runCatching { getBooksContactResponse(resolvedBillingId) }.getOrNull()
                    val booksAddresses =
                        booksResponse?.let { collectAddresses(it, billingIds) } ?: JSONArray()

                    if (booksAddresses.length() > 0) {
                        for (booksIndex in 0 until booksAddresses.length()) {
                            // Each mapped address becomes its own row, in the order
                            // collectAddresses produced them.
                            booksAddresses.optJSONObject(booksIndex)?.let(finalArr::put)
                        }
                    } else {
                        finalArr.put(JSONObject().put("Empty", noRecordsHere))
                    }
                } else {
                    finalArr.put(JSONObject().put("Empty", noRecordsHere))
                }
                continue
            }

            // Lists every record with a non-empty Address_Type, regardless of recordData. These
            // records are not added to billingIds.
            if (fieldApi.equals("Address_Type", ignoreCase = true)) {
                var hasTypedAddress = false
                for (recordIndex in 0 until records.length()) {
                    val record = records.optJSONObject(recordIndex) ?: continue
                    if (DataFormatter.getStringField(record, fieldApi, "").isNotEmpty()) {
                        finalArr.put(record)
                        hasTypedAddress = true
                    }
                }
                if (!hasTypedAddress) {
                    finalArr.put(JSONObject().put("Empty", noRecordsHere))
                }
                continue
            }

            // Because && binds tighter than ||, the section is evaluated when recordData holds an
            // object with an id under fieldApi, or when the field is Asset (case-insensitive) even
            // without one. Otherwise the section gets only the Empty row.
            val recordValue = recordData.optJSONObject(fieldApi)
            if (recordValue != null && recordValue.has("id") || fieldApi.equals("Asset", ignoreCase = true)) {
                var hasMatch = false
                for (recordIndex in 0 until records.length()) {
                    val record = records.optJSONObject(recordIndex) ?: continue

                    // In notnull mode, any record whose fieldApi value is an object is listed
                    // whatever its id, and recordData only picks the name source. Example:
                    // recordData has Contact id "A" and Billing_Contact id "B". A record with
                    // Contact id "A" is named from Contact, while records with id "B" or "C" are
                    // named from Billing_Contact.
                    if (checkValue.equals("notnull", ignoreCase = true)) {
                        val addressSubObj = record.optJSONObject(fieldApi)
                        val addressValue = record.optString(fieldApi, "")
                        if (addressSubObj != null && addressValue.isNotEmpty() && !addressValue.equals("null", ignoreCase = true)) {
                            val addressId = addressSubObj.optString("id", "")
                            var matchSource = recordData.optJSONObject(fieldApi)
                            if ((matchSource == null || addressId != matchSource.optString("id", "")) &&
                                recordData.has("Billing_$fieldApi")
                            ) {
                                matchSource = recordData.optJSONObject("Billing_$fieldApi")
                            }
                            addBillingId(record, billingIds)
                            setNameField(record, fieldApi, matchSource)
                            finalArr.put(record)
                            hasMatch = true
                        }
                    } else {
                        // In id mode, a record is listed only when its sub-object id equals the id
                        // under fieldApi or under Billing_fieldApi, with the plain key checked
                        // first. Example: recordData has Company id "7". A record with Company id
                        // "7" matches, and one with id "8" is skipped unless Billing_Company has
                        // id "8".
                        val addressSubObj = record.optJSONObject(fieldApi) ?: continue
                        val addressId = addressSubObj.optString("id", "")
                        if (addressId.isEmpty()) continue

                        // The list can hold null when recordData lacks the key. The safe call in
                        // firstOrNull makes such entries never match.
                        val refs = mutableListOf(recordData.optJSONObject(fieldApi))
                        if (recordData.has("Billing_$fieldApi")) {
                            refs.add(recordData.optJSONObject("Billing_$fieldApi"))
                        }
                        val matchSource = refs.firstOrNull { it?.optString("id", "") == addressId }
                        if (matchSource != null) {
                            addBillingId(record, billingIds)
                            setNameField(record, fieldApi, matchSource)
                            finalArr.put(record)
                            hasMatch = true
                        }
                    }
                }

                if (!hasMatch) {
                    finalArr.put(JSONObject().put("Empty", noRecordsHere))
                }
            } else {
                finalArr.put(JSONObject().put("Empty", noRecordsHere))
            }
        }

        return finalArr
    }

    /**
     * For a customer or Company entry that has an id but no ZBilling_Id key, fetches the full
     * Contacts or Accounts record and replaces the entry in recordData. It then reads ZBilling_Id,
     * preferring Company over the customer, and returns "" when neither has one. A failed fetch is
     * logged and leaves the entry as it was.
     */
    private suspend fun ensureBillingId(recordData: JSONObject): String {
        val customer = recordData.optJSONObject(WorkOrder.customer)
        if (customer != null && customer.has("id") && !customer.has("ZBilling_Id")) {
            runCatching {
                val contactId = customer.optString("id", "")
                if (contactId.isNotEmpty()) {
                    val contactRecord = fetchRecordById(contactId, "Contacts")
                    recordData.put(WorkOrder.customer, contactRecord)
                }
            }.onFailure { throwable ->
                ZennonixTracker.ERROR_LOGGER.logThrowable(throwable)
            }
        }

        // Runs whatever the outcome of the customer fetch, so both entries may be refreshed in one
        // call.
        val company = recordData.optJSONObject("Company")
        if (company != null && company.has("id") && !company.has("ZBilling_Id")) {
            runCatching {
                val accountId = company.optString("id", "")
                if (accountId.isNotEmpty()) {
                    val accountRecord = fetchRecordById(accountId, "Accounts")
                    recordData.put("Company", accountRecord)
                }
            }.onFailure { throwable ->
                ZennonixTracker.ERROR_LOGGER.logThrowable(throwable)
            }
        }

        // Read after any replacement above, so a freshly fetched Company value counts.
        val companyBillingId = DataFormatter.getStringField(
            recordData.optJSONObject("Company"),
            "ZBilling_Id",
            ""
        )
        if (companyBillingId.isNotEmpty()) {
            return companyBillingId
        }

        return DataFormatter.getStringField(
            recordData.optJSONObject(WorkOrder.customer),
            "ZBilling_Id",
            ""
        )
    }

    /**
     * Acts only for the Contacts, Assets and Accounts parent modules (case-insensitive); a null or
     * other module leaves recordData untouched. An existing id is never overwritten. Example:
     * parentModule "Assets", recordId null and no Asset entry gives Asset = {"id":"local"}, the
     * same tag attachRelatedContact puts on merged records, so they match in id mode.
     */
    private fun applyBillingIdDefaults(
        recordData: JSONObject,
        parentModule: String?,
        recordId: String?
    ) {
        val defaultBillingId = recordId?.takeIf { it.isNotEmpty() } ?: "local"
        try {
            when {
                parentModule.equals("Contacts", ignoreCase = true) -> {
                    val contact = recordData.optJSONObject("Contact")
                    if (contact == null || contact.optString("id").isEmpty()) {
                        recordData.put("Contact", JSONObject().put("id", defaultBillingId))
                    }
                }

                parentModule.equals("Assets", ignoreCase = true) -> {
                    val asset = recordData.optJSONObject("Asset")
                    if (asset == null || asset.optString("id").isEmpty()) {
                        recordData.put("Asset", JSONObject().put("id", defaultBillingId))
                    }
                }

                parentModule.equals("Accounts", ignoreCase = true) -> {
                    val company = recordData.optJSONObject("Company")
                    if (company == null || company.optString("id").isEmpty()) {
                        recordData.put("Company", JSONObject().put("id", defaultBillingId))
                    }
                }
            }
        } catch (exception: Exception) {
            ZennonixTracker.ERROR_LOGGER.logError(exception)
        }
    }

    /**
     * Gets an access token, then fetches the contact through ModuleDataUseCase with a bearer
     * header and the ZgidProvider value. The result is the `response` member parsed as JSON when
     * `code` is "success". Every failure path resumes with null instead of throwing: empty id,
     * token error or empty token, use-case error, wrong code, or a parse exception.
     */
    private suspend fun getBooksContactResponse(booksContactId: String): JSONObject? =
        suspendCancellableCoroutine { continuation ->
            if (booksContactId.isEmpty()) {
                continuation.resume(null)
                return@suspendCancellableCoroutine
            }

            ApplicationUtil.fetchAccessToken(object : ResultCallback<String?> {
                override fun onError(errorResponse: ZennonixTracker) {
                    // These isActive checks skip all work once the coroutine has been cancelled or
                    // already resumed, so a late callback cannot resume it a second time.
                    if (!continuation.isActive) {
                        return
                    }
                    ZennonixTracker.ERROR_LOGGER.logError(Exception(errorResponse.message))
                    continuation.resume(null)
                }

                override fun onSuccess(result: String?) {
                    if (!continuation.isActive) {
                        return
                    }
                    val accessToken = result
                    if (accessToken.isNullOrEmpty()) {
                        continuation.resume(null)
                        return
                    }

                    val getContactCall = ApiClient.getBaseService().getBooksContact(
                        booksContactId,
                        "Bearer $accessToken",
                        ZgidProvider.getZgid()
                    )

                    UseCaseHandler.getInstance(FSM.instance).execute(
                        ModuleDataUseCase(),
                        FlagRequest.FlagBuilder()
                            .setEntityName("FETCH")
                            .setOfflineSync(false)
                            .setSortOrder(0)
                            .setDisplayText("ONLINE_ONLY")
                            .build(),
                        ModuleDataUseCase.ModuleDataRequest(getContactCall),
                        object : UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse> {
                            override fun onError(errorResponse: ZennonixTracker) {
                                if (!continuation.isActive) {
                                    return
                                }
                                ZennonixTracker.ERROR_LOGGER.logError(Exception(errorResponse.message))
                                continuation.resume(null)
                            }

                            override fun onSuccess(response: ModuleDataUseCase.ModuleDataResponse) {
                                if (!continuation.isActive) {
                                    return
                                }
                                try {
                                    val contactJson = response.contact
                                    // runCatching makes a missing or non-string `code` count as a
                                    // failure instead of throwing.
                                    val code = runCatching { contactJson?.get("code")?.asString }.getOrNull()

                                    if (contactJson != null && code != null &&
                                        code.equals("success", ignoreCase = true) &&
                                        contactJson.has("response")
                                    ) {
                                        continuation.resume(JSONObject(contactJson.get("response").asString))
                                    } else {
                                        continuation.resume(null)
                                    }
                                } catch (exception: Exception) {
                                    ZennonixTracker.ERROR_LOGGER.logError(exception)
                                    continuation.resume(null)
                                }
                            }
                        }
                    )
                }
            })
        }

    /**
     * Lets collectAddresses skip a remote address whose id equals a record already listed. Empty
     * ids are not recorded.
     */
    private fun addBillingId(record: JSONObject, billingIds: MutableSet<String>) {
        val billingId = DataFormatter.getStringField(record, "ZBilling_Id", "")
        if (billingId.isNotEmpty()) {
            billingIds.add(billingId)
        }
    }

    /**
     * Returns mapped rows from the contact's `addresses` array, then `billing_address`, then
     * `shipping_address`, and an empty array when `contact` is missing. Through
     * addAddressIfUnique, a billing or shipping address is dropped when its address_id already
     * appeared in `addresses` or in an earlier section.
     */
    private fun collectAddresses(responseData: JSONObject, billingIds: MutableSet<String>): JSONArray {
        val finalArr = JSONArray()
        val contactData = responseData.optJSONObject("contact") ?: return finalArr

        contactData.optJSONArray("addresses")?.let { addressesArray ->
            for (addressIndex in 0 until addressesArray.length()) {
                addAddressIfUnique(billingIds, finalArr, addressesArray.optJSONObject(addressIndex))
            }
        }

        addAddressIfUnique(billingIds, finalArr, contactData.optJSONObject("billing_address"))
        addAddressIfUnique(billingIds, finalArr, contactData.optJSONObject("shipping_address"))

        return finalArr
    }

    /**
     * Returns the billing id of the Company, else of the customer, together with whether
     * either of them carries a `ZBilling_Id` key.
     */
    private fun resolveBillingSource(recordData: JSONObject): Pair<String, Boolean> {
        val company = recordData.optJSONObject("Company")
        // True whenever the key exists, even if empty, and that alone stops ensureBillingId from
        // fetching. Example: Company {"id":"1","ZBilling_Id":""} with a customer lacking the key
        // returns ("", true), so the section shows Empty with no fetch.
        val attemptedExplicitlyFromCompany = company != null && company.has("ZBilling_Id")
        val companyBillingId = DataFormatter.getStringField(company, "ZBilling_Id", "")
        if (companyBillingId.isNotEmpty()) {
            return companyBillingId to attemptedExplicitlyFromCompany
        }

        val customer = recordData.optJSONObject(WorkOrder.customer)
        val attemptedExplicitlyFromCustomer = customer != null && customer.has("ZBilling_Id")
        val customerBillingId = DataFormatter.getStringField(customer, "ZBilling_Id", "")
        return customerBillingId to (attemptedExplicitlyFromCompany || attemptedExplicitlyFromCustomer)
    }

    /**
     * Unlike the other wrappers, this one fails by throwing: an empty id, a use-case error and
     * null data each resume with an exception. ensureBillingId catches these with runCatching.
     */
    private suspend fun fetchRecordById(recordId: String, module: String): JSONObject? =
        suspendCancellableCoroutine { continuation ->
            if (recordId.isEmpty()) {
                continuation.resumeWithException(IllegalArgumentException("Empty id"))
                return@suspendCancellableCoroutine
            }

            UseCaseHandler.getInstance(FSM.instance).execute(
                FetchRecordUseCase(),
                FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build(),
                FetchRecordUseCase.RequestValues(recordId, module),
                object : UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues> {
                    override fun onError(errorResponse: ZennonixTracker) {
                        if (!continuation.isActive) {
                            return
                        }
                        continuation.resumeWithException(RuntimeException(errorResponse.message))
                    }

                    override fun onSuccess(responseValue: FetchRecordUseCase.ResponseValues) {
                        if (!continuation.isActive) {
                            return
                        }
                        val fetchedData = responseValue.data
                        if (fetchedData != null) {
                            continuation.resume(fetchedData)
                        } else {
                            continuation.resumeWithException(RuntimeException("No record found"))
                        }
                    }
                }
            )
        }

    private fun addAddressIfUnique(
        billingIds: MutableSet<String>,
        finalArr: JSONArray,
        addressObject: JSONObject?
    ) {
        // A null address adds nothing.
        if (addressObject == null) return
        val mappedJson = mapBooksAddress(addressObject) ?: return
        val billingId = mappedJson.optString("ZBillingID", "")
        // Rows with an empty ZBillingID are never added. An id seen before, in earlier sections or
        // earlier in this response, is skipped because Set.add returns false.
        if (billingId.isNotEmpty() && billingIds.add(billingId)) {
            finalArr.put(mappedJson)
        }
    }

    /**
     * Maps the remote fields onto the address keys this object reads elsewhere (matchesSearchQuery
     * uses the same names), with missing source fields becoming "". importedFromBooks and server
     * are set to true on each mapped row. Any exception is logged and gives null, which
     * addAddressIfUnique ignores.
     */
    private fun mapBooksAddress(addressObject: JSONObject): JSONObject? {
        return runCatching {
            JSONObject().apply {
                put("Address_Name", addressObject.optString("attention", ""))
                put("Street_1", addressObject.optString("address", ""))
                put("Street_2", addressObject.optString("street2", ""))
                put("City", addressObject.optString("city", ""))
                put("State", addressObject.optString("state", ""))
                put("Country", addressObject.optString("country", ""))
                put("Zip_Code", addressObject.optString("zip", ""))
                put("ZBillingID", addressObject.optString("address_id", ""))
                put("importedFromBooks", true)
                put("server", true)
            }
        }.getOrElse { throwable ->
            ZennonixTracker.ERROR_LOGGER.logThrowable(throwable)
            null
        }
    }

    /**
     * Fetches the related-list records for a module via RelatedListUseCase.
     */
    private suspend fun fetchRelatedAddressList(
        moduleName: String,
        recordId: String,
        relatedList: String
    ): JSONArray =
        suspendCancellableCoroutine { continuation ->
            if (recordId.isEmpty() || moduleName.isEmpty()) {
                // An empty module or id resolves to an empty array without calling the use case.
                // Errors and a null jsonArray also resolve to an empty array, so the callbacks
                // never raise a failure.
                continuation.resume(JSONArray())
                return@suspendCancellableCoroutine
            }

            UseCaseHandler.getInstance(FSM.instance).execute(
                RelatedListUseCase(),
                FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build(),
                RelatedListUseCase.RelatedListRequest(recordId, moduleName, relatedList, false),
                object : UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult> {
                    override fun onError(errorResponse: ZennonixTracker) {
                        if (!continuation.isActive) return
                        continuation.resume(JSONArray())
                    }

                    override fun onSuccess(response: RelatedListUseCase.RelatedListResult) {
                        if (!continuation.isActive) return
                        continuation.resume(response.jsonArray ?: JSONArray())
                    }
                }
            )
        }

    /**
     * Merges each `additional_sources` entry from `fsm_refer_from_fields` into [baseRecords]:
     *  - `tempObj` → the records passed in [tempAddresses].
     *  - `ownRelatedList` → existing records related to [recordId] via the named
     *    related list.
     * Matching records (via [searchQuery]) get a reference to the parent record under
     * the key for [parentModule].
     */
    private suspend fun mergeAdditionalSources(
        baseRecords: JSONArray,
        fieldJson: JSONObject,
        parentModule: String?,
        recordId: String?,
        tempAddresses: JSONArray?,
        searchQuery: String?
    ): JSONArray {
        // Without fsm_refer_from_fields.additional_sources, or with an empty one, baseRecords is
        // returned as it is and is not deduplicated.
        val referFields = fieldJson.optJSONObject("fsm_refer_from_fields") ?: return baseRecords
        val additionalSources = referFields.optJSONArray("additional_sources") ?: return baseRecords
        if (additionalSources.length() == 0) return baseRecords

        val module = parentModule.orEmpty()
        // Uses the same "local" fallback as applyBillingIdDefaults, so the attached references
        // equal the placeholder in recordData.
        val recordIdKey = recordId?.takeIf { it.isNotEmpty() } ?: "local"
        val query = searchQuery.orEmpty()

        val merged = JSONArray()
        val seenIds = mutableSetOf<String>()
        // Base records are copied first and deduplicated by id, keeping the first occurrence;
        // records without an id are always kept. Because seenIds carries over into the appends, a
        // base record wins over a temporary or related copy with the same id.
        for (recordIndex in 0 until baseRecords.length()) {
            val existing = baseRecords.optJSONObject(recordIndex) ?: continue
            val id = existing.optString("id", "")
            if (id.isNotEmpty()) {
                if (seenIds.add(id)) merged.put(existing)
            } else {
                merged.put(existing)
            }
        }

        for (sourceIndex in 0 until additionalSources.length()) {
            val source = additionalSources.optJSONObject(sourceIndex) ?: continue
            // Sources are handled in listed order, and unknown types are ignored. A tempObj source
            // with null tempAddresses adds nothing.
            when (source.optString("type", "")) {
                "tempObj" -> appendMatchingRecords(merged, seenIds, tempAddresses, query, module, recordIdKey)
                "ownRelatedList" -> {
                    // Needs a real recordId, so the "local" placeholder is never fetched.
                    // `continue` moves on to the next source.
                    if (recordId.isNullOrEmpty() || module.isEmpty()) continue
                    // The related list name defaults to "Addresses" when the key is absent or
                    // empty.
                    val relatedList = source.optString("relatedList", "Addresses").ifEmpty { "Addresses" }
                    // A thrown failure becomes null, so this source appends nothing.
                    val relatedArray = runCatching {
                        fetchRelatedAddressList(module, recordId, relatedList)
                    }.getOrNull()
                    appendMatchingRecords(merged, seenIds, relatedArray, query, module, recordIdKey)
                }
            }
        }

        return merged
    }

    private fun appendMatchingRecords(
        target: JSONArray,
        seenIds: MutableSet<String>,
        source: JSONArray?,
        searchQuery: String,
        module: String,
        recordIdKey: String
    ) {
        // Appends records that pass the search query, each tagged with the parent reference and
        // deduplicated against seenIds the same way as the base records.
        if (source == null) return
        for (sourceIndex in 0 until source.length()) {
            val tempRecord = source.optJSONObject(sourceIndex) ?: continue
            if (!matchesSearchQuery(tempRecord, searchQuery)) continue
            // Works on a copy parsed from the record's JSON text, so the put in
            // attachRelatedContact changes the copy and leaves the caller's source array
            // unchanged.
            val wrapped = attachRelatedContact(JSONObject(tempRecord.toString()), module, recordIdKey)
            val id = wrapped.optString("id", "")
            if (id.isNotEmpty()) {
                if (seenIds.add(id)) target.put(wrapped)
            } else {
                target.put(wrapped)
            }
        }
    }

    private fun matchesSearchQuery(record: JSONObject, searchQuery: String): Boolean {
        // An empty query matches everything. Otherwise the match is a case-insensitive substring
        // test on any of seven address fields. Example: "Spr" becomes "spr", which "springfield"
        // (City "Springfield" lowercased) contains.
        if (searchQuery.isEmpty()) return true
        val query = searchQuery.lowercase()
        val fieldNames = listOf(
            "Address_Name",
            "Street_1",
            "Street_2",
            "City",
            "State",
            "Country",
            "Zip_Code"
        )
        return fieldNames.any { fieldName ->
            DataFormatter.getStringField(record, fieldName, "").lowercase().contains(query)
        }
    }

    /**
     * Adds {"id": recordId} under Contact, Asset or Company for the matching module, and only when
     * that key doesn't already hold an object. Other modules leave the record unchanged.
     */
    private fun attachRelatedContact(record: JSONObject, module: String, recordId: String): JSONObject {
        try {
            when {
                module.equals("Contacts", ignoreCase = true) && record.optJSONObject("Contact") == null ->
                    record.put("Contact", JSONObject().put("id", recordId))
                module.equals("Assets", ignoreCase = true) && record.optJSONObject("Asset") == null ->
                    record.put("Asset", JSONObject().put("id", recordId))
                module.equals("Accounts", ignoreCase = true) && record.optJSONObject("Company") == null ->
                    record.put("Company", JSONObject().put("id", recordId))
            }
        } catch (exception: Exception) {
            ZennonixTracker.ERROR_LOGGER.logError(exception)
        }
        return record
    }

    /**
     * Writes the display name of match into the record's fieldApi sub-object, using "" for a null
     * match. A record with no sub-object is left alone. The object is changed in place, so the
     * name also shows wherever the same record sits in another section. Because runCatching is
     * inline, the `return` exits setNameField.
     */
    private fun setNameField(
        record: JSONObject,
        fieldApi: String,
        match: JSONObject?
    ) {
        runCatching {
            val subObject = record.optJSONObject(fieldApi) ?: return
            subObject.put("name", getDisplayName(match))
        }.onFailure { throwable ->
            ZennonixTracker.ERROR_LOGGER.logThrowable(throwable)
        }
    }

    private fun getDisplayName(record: JSONObject?): String {
        if (record == null) return ""
        // Fallback chain is Full_Name, then Company_Name, then Name, then name, each used only
        // when the earlier keys are absent. A present but empty Full_Name gives "".
        return (
            record.optString(
                "Full_Name",
                record.optString(
                    "Company_Name",
                    record.optString("Name", record.optString("name", ""))
                )
            )
        )
    }

    private fun getNoRecordsText(): String {
        // The literal fallback is used only when the resource lookup throws.
        return runCatching {
            StringUtils.getStringValue(FSM.instance, R.string.common_info_no_records_here)
        }.getOrElse { "No records here" }
    }

    /**
     * Shared entry-point for the address list build pipeline: split the raw address
     * records into categories, then invoke [onComplete] with the resulting `JSONArray`
     * on [viewModel]'s scope.
     */
    fun loadAddresses(
        records: JSONArray?,
        recordData: JSONObject?,
        fieldJson: JSONObject?,
        viewModel: ViewModel,
        onComplete: (JSONArray?) -> Unit
    ) {
        // Passing nulls means tempObj sources add nothing, ownRelatedList is skipped and
        // applyBillingIdDefaults changes nothing. Only category splitting applies here.
        loadAddressesInScope(
            records = records,
            recordData = recordData,
            fieldJson = fieldJson,
            viewModel = viewModel,
            tempAddresses = null,
            parentModule = null,
            recordId = null,
            searchQuery = null,
            onComplete = onComplete
        )
    }

    /**
     * Shared pipeline: split the records into categories off the main thread and invoke
     * [onComplete] on [viewModel]'s scope.
     */
    fun loadAddressesInScope(
        records: JSONArray?,
        recordData: JSONObject?,
        fieldJson: JSONObject?,
        viewModel: ViewModel,
        tempAddresses: JSONArray?,
        parentModule: String?,
        recordId: String?,
        searchQuery: String?,
        onComplete: (JSONArray?) -> Unit
    ) {
        // Tied to viewModelScope, so if the ViewModel is cleared first the coroutine is cancelled
        // and onComplete never runs. The split runs on IO, and onComplete runs back on the scope's
        // dispatcher.
        viewModel.viewModelScope.launch {
            val resultArray = withContext(Dispatchers.IO) {
                splitAddressRecords(
                    records,
                    recordData,
                    fieldJson,
                    tempAddresses = tempAddresses,
                    parentModule = parentModule,
                    recordId = recordId,
                    searchQuery = searchQuery
                )
            }
            // splitAddressRecords always returns an array, so onComplete never receives null from
            // this path.
            onComplete(resultArray)
        }
    }

}
