package fleet.frontend.lang

import andel.editor.DocumentComponent
import andel.editor.DocumentComponentKey
import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.document.DocumentMarkupEntity
import fleet.frontend.editor.EditorComponentEntity

/**
 * The highlighted pair of braces at an editor's caret (see braceHighlighter); one per editor.
 */
interface BraceHighlightingMarkup : DocumentMarkupEntity, EditorComponentEntity<DocumentComponent> {
  override fun asComponent(changeScope: ChangeScope): DocumentComponent = super<DocumentMarkupEntity>.asComponent(changeScope)

  override val key: DocumentComponentKey<DocumentComponent>
    get() = super<EditorComponentEntity>.key
}
