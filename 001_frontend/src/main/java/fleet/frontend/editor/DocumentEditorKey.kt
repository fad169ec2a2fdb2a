package fleet.frontend.editor

import andel.editor.DocumentComponent
import andel.editor.DocumentComponentKey
import andel.editor.EditorComponentKey

/**
 * @param[editorId] this is the eid of the editor entity.
 */
internal data class DocumentEditorKey<C : DocumentComponent>(val editorComponentKey: EditorComponentKey<C>, val editorId: Int) : DocumentComponentKey<C>
