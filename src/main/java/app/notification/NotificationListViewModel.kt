/*
 * Keeps the read and unread notification lists for a screen as LiveData and keeps them in step
 * with the notification service. Requests are Retrofit calls enqueued from IO coroutines, and
 * nested callback classes parse each reply with Gson into NotificationData and post the items into
 * the matching list. Search, mark-all, single marking and batch marking either change the lists
 * locally first or wait for the server, and most of them end with a full re-fetch of both lists.
 * The in-progress flags and stored calls let a new fetch or search cancel the earlier one of the
 * same kind. The optional filter supplies the service name, falling back to "all".
 */
package app.notification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics3.ZennonixTracker
import app.notes.SingleLiveEvent
import app.notes.ZgidProvider
import app.remote.ApiClient
import app.remote.Remote
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.offline.source.main.NotificationData
import com.zoho.platform.fsm.data.model.offline.source.main.NotificationItem
import com.zoho.platform.fsm.data.model.offline.source.main.Status
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import searchfilter.SearchFilter

class NotificationListViewModel : ViewModel() {

    /**
     * Set when a fetch of that kind starts and cleared by FetchNotificationsCallback; while it is
     * true, the next fetch of the same kind cancels the stored call first.
     */
    private var readFetchInProgress = false
    private var unreadFetchInProgress = false
    /**
     * Assigned inside the launched coroutine after the call is built, so for a short time it can
     * still hold the previous call.
     */
    private var readFetchCall: Call<JsonElement>? = null
    private var unreadFetchCall: Call<JsonElement>? = null

    /**
     * Search uses the same pattern; SearchNotificationsCallback clears it on both success and
     * failure.
     */
    private var searchInProgress = false

    private var searchCall: Call<JsonElement>? = null

    /**
     * Its apiName is the service name for fetches, unread counts and mark-all, and null sends
     * "all"; searchNotifications takes its own apiName instead.
     */
    var filter: SearchFilter? = null

    /**
     * The mutable source is public so the nested callbacks and the mark methods can write to it,
     * while observers use the read-only view below.
     */
    val unreadItemsLiveData = MutableLiveData<List<NotificationItem>>()
    val unreadItems: LiveData<List<NotificationItem>> = unreadItemsLiveData

    val readItemsLiveData = MutableLiveData<List<NotificationItem>>()
    val readItems : LiveData<List<NotificationItem>> = readItemsLiveData

    val searchEvent = SingleLiveEvent<Unit>()

    val markReadFailEvent = SingleLiveEvent<Unit>()

    val allReadEvent = SingleLiveEvent<Unit>()

    /**
     * Both lists start empty rather than null, so observers get an empty list first and the
     * copy-and-edit methods have a list to copy.
     */
    init {
        initializeLists()
    }

    private fun initializeLists() {
        unreadItemsLiveData.value = emptyList()
        readItemsLiveData.value = emptyList()
    }

    /**
     * Starts two independent requests; either one may finish first, and each writes only its own
     * list.
     */
    fun fetchAllNotifications() {
        fetchNotifications(true)
        fetchNotifications(false)
    }

    private fun fetchNotifications(read: Boolean) {
        try {
            if (read && readFetchInProgress) {
                readFetchCall?.cancel()
            }

            if (!read && unreadFetchInProgress) {
                unreadFetchCall?.cancel()
            }

            if (read) {
                readFetchInProgress = true
            } else {
                unreadFetchInProgress = true
            }

            // The token lookup blocks its thread, so this work runs on the IO dispatcher. The
            // surrounding try only guards the launch itself, not failures inside this coroutine.
            viewModelScope.launch(Dispatchers.IO) {
                val authToken = getAuthToken()
                val zgid = ZgidProvider.getZgid()
                val serviceName = filter?.apiName ?: "all"
                val readValue = if (read) {
                    Status.READ
                } else {
                    Status.UNREAD
                }.apiValue()

                // The last argument is the search query, null here; searchNotifications passes
                // null for the status instead, so its results come back mixed.
                val call = ApiClient.getBaseService().getNotifications(authToken, zgid, serviceName, readValue, null)
                if (read) {
                    readFetchCall = call
                } else {
                    unreadFetchCall = call
                }

                // Enqueue returns at once; the reply arrives in FetchNotificationsCallback, which
                // knows which list to fill from the read flag.
                call!!.enqueue(FetchNotificationsCallback(this@NotificationListViewModel, read))
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    // Blocks the calling thread until the token has been fetched on the IO dispatcher
    private fun getAuthToken(): String? {
        val deferredResult = CoroutineScope(Dispatchers.IO).async {
            Remote.getAuthToken()
        }
        val result = runBlocking {
            deferredResult.await()
        }
        return result
    }

    fun searchNotifications(query: String, apiName: String) {
        try {
            if (searchInProgress) {
                searchCall?.cancel()
            }

            searchInProgress = true

            viewModelScope.launch(Dispatchers.IO) {
                val authToken = getAuthToken()

                val call = ApiClient.getBaseService().getNotifications(authToken, ZgidProvider.getZgid(), apiName, null, query)
                call?.enqueue(SearchNotificationsCallback(this@NotificationListViewModel))

                searchCall = call
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    /**
     * Blocks the calling thread for both the token and the request, and reports through the
     * function argument instead of a return value.
     */
    fun fetchUnreadCount(function: (Int) -> Unit) {
        // When the app may not show notifications, this returns without calling the function.
        if (!androidx.core.app.NotificationManagerCompat.from(FSM.appContext).areNotificationsEnabled()) {
            return
        }

        val authToken = getAuthToken()
        val zgid = ZgidProvider.getZgid()
        val serviceName = filter?.apiName ?: "all"

        // checkNotNull throws IllegalStateException outside the try, so that failure reaches the
        // caller.
        val unreadCall = checkNotNull(
            ApiClient.getBaseService().getNotifications(authToken, zgid, serviceName,
                Status.UNREAD.apiValue(), null
            )
        )

        try {
            val response = unreadCall.execute()
            // A non-2xx reply has a null body, so the cast throws, and the catch reports a count
            // of 0.
            val res = Gson().fromJson(response.body() as JsonObject, NotificationData::class.java)
            val unreadCount = res.info.unreadTotal
            function(unreadCount)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
            function(0)
        }
    }

    /**
     * Moves items optimistically before the server answers, using setValue, so it must be called
     * on the main thread. With 2 unread and 3 read items the lists become 0 and 5; moved items
     * keep their status field as it was.
     */
    fun markAllAsRead() {
        val unreadList = unreadItemsLiveData.value?.toMutableList() ?: mutableListOf()
        val readList = readItemsLiveData.value?.toMutableList() ?: mutableListOf()
        readList.addAll(unreadList)

        unreadList.clear()

        unreadItemsLiveData.value = unreadList
        readItemsLiveData.value = readList

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val authToken = getAuthToken()
                val zgid = ZgidProvider.getZgid()
                val serviceName = filter?.apiName ?: "all"

                // The third argument is the service name here, but an item id in markAsReadById
                // and markAsReadByIds.
                val call = ApiClient.getBaseService().markNotificationAsRead(authToken, zgid, serviceName)

                call?.enqueue(MarkAllAsReadCallback(this@NotificationListViewModel))
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
        }
    }

    /**
     * With silent set, the callback ignores the reply, so there is no re-fetch and no fail event.
     */
    fun markAsReadById(id: String, silent: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val authToken = getAuthToken()

                val call = ApiClient.getBaseService().markNotificationAsRead(authToken, ZgidProvider.getZgid(), id)

                call?.enqueue(MarkAsReadByIdCallback(silent, this@NotificationListViewModel))
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
        }
    }

    /**
     * Sends one blocking request per item, in order. The first failed or null response fires
     * markReadFailEvent and ends the loop, skipping the re-fetch and allReadEvent, while items
     * already handled stay moved.
     */
    fun markAsReadByIds(items: List<NotificationItem>) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val authToken = getAuthToken()
                val zgid = ZgidProvider.getZgid()

                for (item in items) {
                    val call = ApiClient.getBaseService().markNotificationAsRead(authToken, zgid, item.id)
                    val response = call?.execute()
                    if (response == null || !response.isSuccessful()) {
                        markReadFailEvent.clearValue()
                        ZennonixTracker.ERROR_LOGGER.logException(Exception("mark us read fail"))
                        return@launch
                    }

                    try {
                        val unreadList = unreadItemsLiveData.value?.toMutableList() ?: mutableListOf()
                        val readList = readItemsLiveData.value?.toMutableList() ?: mutableListOf()
                        // Removes only the first element equal to item; the read copy gets status
                        // READ.
                        unreadList.remove(item)
                        readList.add(item.copy(status = Status.READ))

                        unreadItemsLiveData.postValue(unreadList)
                        readItemsLiveData.postValue(readList)
                    } catch (e: Exception) {
                        ZennonixTracker.ERROR_LOGGER.logException(e)
                    }
                }

                // Runs only after every item succeeded; the re-fetch then replaces the lists
                // edited above.
                fetchAllNotifications()
                allReadEvent.postValue(Unit)
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
        }
    }

    /**
     * Uses postValue, so it can be called from any thread, and the list changes land later on the
     * main thread.
     */
    fun markAsRead(notification: NotificationItem) {
        val unreadList = unreadItemsLiveData.value?.toMutableList() ?: mutableListOf()
        val readList = readItemsLiveData.value?.toMutableList() ?: mutableListOf()
        unreadList.remove(notification)
        readList.add(notification.copy(status = Status.READ))

        unreadItemsLiveData.postValue(unreadList)
        readItemsLiveData.postValue(readList)

        // Not silent, so its callback re-fetches both lists or signals a failure.
        markAsReadById(notification.id)
    }

    /**
     * Retrofit on Android calls this on the main thread, so parsing is moved to the IO dispatcher
     * and the results are posted back.
     */
    class FetchNotificationsCallback(private val viewModel: NotificationListViewModel, private val read: Boolean) : Callback<JsonElement> {
        override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                try {
                    response.body()?.let {
                        val res = Gson().fromJson(it, NotificationData::class.java)

                        if (read) {
                            // Replaces the whole list with the server data; a null body (non-2xx
                            // reply) leaves the list unchanged but still clears the flag.
                            viewModel.readItemsLiveData.postValue(res.data)
                        } else {
                            viewModel.unreadItemsLiveData.postValue(res.data)
                        }
                    }

                    if (read) {
                        viewModel.readFetchInProgress = false
                    } else {
                        viewModel.unreadFetchInProgress = false
                    }
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.logException(e)
                }
            }
        }

        override fun onFailure(call: Call<JsonElement>, t: Throwable) {
            if (read) {
                viewModel.readFetchInProgress = false
            } else {
                viewModel.unreadFetchInProgress = false
            }

            ZennonixTracker.ERROR_LOGGER.logThrowable(t)
        }
    }

    /**
     * Search results replace both lists until the next fetchAllNotifications overwrites them.
     */
    class SearchNotificationsCallback(private val viewModel: NotificationListViewModel) : Callback<JsonElement> {
        override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
            try {
                response.body()?.let {
                    val res = Gson().fromJson(it, NotificationData::class.java)

                    publishItems(res.data)
                }

                viewModel.searchInProgress = false
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
        }

        /**
         * Splits the mixed results by status; items with any other status are dropped. Three
         * UNREAD and two READ results give an unread list of 3 and a read list of 2.
         */
        private fun publishItems(items: List<NotificationItem>) {
            val unreadItems = items.filter { it.status == Status.UNREAD }
            val readItems = items.filter { it.status == Status.READ }

            viewModel.unreadItemsLiveData.postValue(unreadItems)
            viewModel.readItemsLiveData.postValue(readItems)

            viewModel.searchEvent.clearValue()
        }

        override fun onFailure(call: Call<JsonElement>, t: Throwable) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(t)

            viewModel.searchInProgress = false
        }
    }

    /**
     * A body means success and re-fetches. A missing body or a failed call fires markReadFailEvent
     * and still re-fetches, so the optimistic move made by markAllAsRead is replaced by the server
     * state.
     */
    class MarkAllAsReadCallback(private val viewModel: NotificationListViewModel) : Callback<JsonElement> {
        override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
            try {
                response.body()?.let {
                    viewModel.fetchAllNotifications()
                } ?: run {
                    viewModel.markReadFailEvent.clearValue()

                    viewModel.fetchAllNotifications()

                    // Logs the server's error body when there is one, otherwise a fixed message.
                    ZennonixTracker.ERROR_LOGGER.logException(Exception(response.errorBody()?.string() ?: "mark us read fail"))
                }
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logException(e)

                viewModel.markReadFailEvent.clearValue()
            }
        }

        override fun onFailure(call: Call<JsonElement>, t: Throwable) {
            viewModel.markReadFailEvent.clearValue()

            viewModel.fetchAllNotifications()

            ZennonixTracker.ERROR_LOGGER.logThrowable(t)
        }
    }

    /**
     * Same handling as MarkAllAsReadCallback, except that in silent mode a reply of any kind is
     * ignored.
     */
    class MarkAsReadByIdCallback(private val silent: Boolean, private val viewModel: NotificationListViewModel) : Callback<JsonElement> {
        override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
            try {
                if (silent) {
                    return
                }

                response.body()?.let {
                    viewModel.fetchAllNotifications()
                } ?: run {
                    viewModel.markReadFailEvent.clearValue()

                    viewModel.fetchAllNotifications()

                    ZennonixTracker.ERROR_LOGGER.logException(Exception(response.errorBody()?.string() ?: "mark us read fail"))
                }
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
        }

        /**
         * The failure is logged before the silent check, so silent failures are still recorded.
         */
        override fun onFailure(call: Call<JsonElement>, t: Throwable) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(t)

            if (silent) {
                return
            }

            viewModel.markReadFailEvent.clearValue()

            viewModel.fetchAllNotifications()
        }
    }
}
