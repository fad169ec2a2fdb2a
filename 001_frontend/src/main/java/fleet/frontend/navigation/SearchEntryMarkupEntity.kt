package fleet.frontend.navigation

import andel.editor.DocumentComponent
import andel.editor.DocumentComponentKey
import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.document.DocumentMarkupEntity
import fleet.frontend.editor.EditorComponentEntity

/**
 * The markup of the search entry that a navigation opened an editor at: the found range, highlighted in that
 * editor only.
 */
interface SearchEntryMarkupEntity : DocumentMarkupEntity, EditorComponentEntity<DocumentComponent> {
  override fun asComponent(changeScope: ChangeScope): DocumentComponent = super<DocumentMarkupEntity>.asComponent(changeScope)

  override val key: DocumentComponentKey<DocumentComponent>
    get() = super<EditorComponentEntity>.key
}
