package editor.link

/**
 * How the editor's link popup was opened: DEFAULT before any, Insert for a new link at the
 * selection, Add to add one (the popup's "Add link" title), Edit for the link under the cursor.
 */
enum class LinkMode {
    DEFAULT,
    Insert,
    Add,
    Edit
}
