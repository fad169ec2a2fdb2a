package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/**
 * Attribute ids in alphabetical property order, as the registrar passes them.
 */
class CancellableEditorSagaEntityGeneratedSchema(
  val cancelOnCaretMoveAttr: Long,
  val editorAttr: Long,
  val jobAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = CancellableEditorSagaEntityGeneratedImpl(eid, initialized, this)
}
