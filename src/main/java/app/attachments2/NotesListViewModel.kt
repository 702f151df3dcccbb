/*
 * Loads the notes of one record through a use-case handler and publishes them, with load and error
 * flags, as LiveData for an observing screen. Callers set recordId and moduleApiName before
 * calling loadNotes. A successful online load then queues an attachment lookup whose result lands
 * in userGroups, while loadUsers separately fills userMentions from local storage on an IO
 * coroutine.
 */
package app.attachments2

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics3.ZennonixTracker
import app.datastore.LocalDataSourceImpl
import app.fetch.LoadNotesUseCase
import app.notes.ApplicationUtil
import app.notes.Note
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.entity.UserMentions
import com.zoho.platform.fsm.usecase.NoteAttachmentsUseCase
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import request.FlagRequest

class NotesListViewModel : ViewModel() {

    val notes: MutableLiveData<ArrayList<Note>> = MutableLiveData()
    val notesLoaded: MutableLiveData<Boolean> = MutableLiveData()
    val error: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Holds attachmentsByNote from the attachment lookup, or an empty map when that lookup reports
     * an error.
     */
    val userGroups: MutableLiveData<HashMap<String, ArrayList<String>>> = MutableLiveData()
    /**
     * Must be set before loadNotes; while it is null, loadNotes reports an error instead of
     * fetching.
     */
    var recordId: String? = null
    var moduleApiName: String? = null
    var userMentions: List<UserMentions>? = null
    var selectedUserIds: ArrayList<String>? = null
    var searchQuery: String? = null

    /**
     * Does nothing for a null list. The request is always offline-only, and an exception thrown
     * while dispatching is logged and leaves userGroups unchanged.
     */
    fun fetchNotesByIds(noteList: List<Note>?) {
        if (noteList != null) {
            try {
                val useCaseHandler = UseCaseHandler.getInstance(FSM.getContext())
                val flagRequest = FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0)
                    .setDisplayText("OFFLINE_ONLY").build()
                useCaseHandler.execute(
                    NoteAttachmentsUseCase(), flagRequest,
                    NoteAttachmentsUseCase.NotesRequestValues(noteList),
                    object : UseCase.UseCaseCallback<NoteAttachmentsUseCase.AttachmentsResponseValues> {
                        override fun onSuccess(responseValue: NoteAttachmentsUseCase.AttachmentsResponseValues) {
                            // postValue is used because LiveData accepts it from any thread,
                            // unlike setValue.
                            userGroups.postValue(responseValue.attachmentsByNote)
                        }

                        override fun onError(errorResponse: ZennonixTracker) {
                            userGroups.postValue(HashMap<String, ArrayList<String>>())
                        }
                    })
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logError(e)
            }
        }
    }


    fun loadNotes() {
        try {
            recordId?.let {
                val useCaseHandler = UseCaseHandler.getInstance(FSM.getContext())
                val request = FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).build()
                // Inactive users read only local data; others fetch online.
                request.setDisplayText(if (ApplicationUtil.isUserInactive) "OFFLINE_ONLY" else "ONLINE_ONLY")

                useCaseHandler.execute(LoadNotesUseCase(), request,
                    LoadNotesUseCase.NotesParams(moduleApiName, it),
                    object : UseCase.UseCaseCallback<LoadNotesUseCase.NotesResponse> {
                        override fun onSuccess(responseValue: LoadNotesUseCase.NotesResponse) {
                            // LiveData.setValue requires the main thread, so this callback has to
                            // be delivered there.
                            notes.setValue(responseValue.notes)
                            notesLoaded.setValue(true)
                            if (!ApplicationUtil.isUserInactive) {
                                // Posting to the main looper runs the attachment lookup after this
                                // callback returns, when notes and notesLoaded are already set;
                                // inactive users skip it.
                                val runnable = Runnable { fetchNotesByIds(responseValue.notes) }
                                Handler(Looper.getMainLooper()).post(runnable)
                            }
                        }

                        override fun onError(errorResponse: ZennonixTracker) {
                            error.setValue(true)
                        }
                    })
                // Returning here skips the null-record branch below.
                return
            }

            // Reached only when recordId is null, so observers get a null note list together with
            // the error flag.
            notes.setValue(null)
            error.setValue(true)
        } catch (e: Exception) {
            error.setValue(true)
            ZennonixTracker.ERROR_LOGGER.logError(e)
        }

    }

    fun loadUsers() {
        try {
            // The outer try covers only the launch; failures inside the coroutine are caught by
            // the inner one.
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    val userMentions = LocalDataSourceImpl.getUserMentions()
                    // A null result becomes an empty list, so userMentions is non-null after a
                    // successful read; until the coroutine finishes, the field keeps its previous
                    // value.
                    if (userMentions == null) {
                        this@NotesListViewModel.userMentions = ArrayList()
                    } else {
                        this@NotesListViewModel.userMentions = userMentions
                    }
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.logError(e)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logError(e)
        }
    }


}
