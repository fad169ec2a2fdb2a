package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/**
 * Attribute ids in alphabetical property order, as the registrar passes them.
 */
class EditorContextMenuGeneratedSchema(
  val anchorAttr: Long,
  val documentAttr: Long,
  val editorAttr: Long,
  val editorActionContextAttr: Long,
  val pointAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = EditorContextMenuGeneratedImpl(eid, initialized, this)
}
