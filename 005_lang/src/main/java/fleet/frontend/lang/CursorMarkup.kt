package fleet.frontend.lang

import andel.editor.DocumentComponent
import andel.editor.DocumentComponentKey
import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.document.DocumentMarkupEntity
import fleet.frontend.editor.EditorComponentEntity

/**
 * The markup of the identifier under an editor's caret: its other occurrences in the document, at
 * most one per document (see findCursorMarkup).
 */
interface CursorMarkup : DocumentMarkupEntity, EditorComponentEntity<DocumentComponent> {
  override fun asComponent(changeScope: ChangeScope): DocumentComponent = super<DocumentMarkupEntity>.asComponent(changeScope)

  override val key: DocumentComponentKey<DocumentComponent>
    get() = super<EditorComponentEntity>.key
}
