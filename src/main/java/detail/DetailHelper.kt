package detail

/** The helper a notes list may be handed by its detail page (NotesListFragment holds one; nothing calls it yet). */
class DetailHelper
