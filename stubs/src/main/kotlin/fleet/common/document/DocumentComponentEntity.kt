// Stand-in for the host's document component entity (fleet.common.document.DocumentComponentEntity): an entity
// that belongs to one document and stands for a component of it, told of every edit of the document's text.
package fleet.common.document

import andel.editor.DocumentComponent
import andel.editor.DocumentComponentKey
import andel.operation.Operation
import andel.text.Text
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.lookup
import fleet.common.HostEntityType

interface DocumentComponentEntity<T : DocumentComponent> : LegacyEntity {
  var document: DocumentEntity

  /** The key the component is kept under in the document's components: one per entity unless overridden. */
  val key: DocumentComponentKey<T> get() = ComponentKey(eid)

  /** The component this entity stands for, in the change [changeScope]. */
  fun asComponent(changeScope: ChangeScope): T

  companion object : HostEntityType<DocumentComponentEntity<*>>(DocumentComponentEntity::class)
}

private data class ComponentKey<T : DocumentComponent>(val eid: Int) : DocumentComponentKey<T>

/** Tells every component of [document] that its text went from [before] to [after] by [edit]. */
fun editComponents(document: DocumentEntity, changeScope: ChangeScope, before: Text, after: Text, edit: Operation) {
  lookup(DocumentComponentEntity<*>::document, document).forEach { entity ->
    entity.asComponent(changeScope).edit(before, after, edit)
  }
}

/** Tells the components of [document], once the change that edited its text has committed, of that commit (see DocumentComponent.onCommit). */
internal fun documentComponentsCommitted(document: DocumentEntity) {
  fleet.kernel.change {
    if (!com.jetbrains.rhizomedb.exists(document)) return@change
    lookup(DocumentComponentEntity<*>::document, document).forEach { it.asComponent(this).onCommit() }
  }
}
