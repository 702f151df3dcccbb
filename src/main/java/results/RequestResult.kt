package results

/** The outcome a notes list keeps of its last request (NotesListFragment holds one; nothing reads it yet). */
class RequestResult
