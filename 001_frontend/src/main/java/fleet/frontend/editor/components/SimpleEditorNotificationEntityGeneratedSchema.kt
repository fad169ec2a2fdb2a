package fleet.frontend.editor.components

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/**
 * Attribute ids in alphabetical property order, as the registrar passes them.
 */
class SimpleEditorNotificationEntityGeneratedSchema(
  val anchorAttr: Long,
  val documentAttr: Long,
  val editorAttr: Long,
  val iconAttr: Long,
  val messageAttr: Long,
  val pointAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = SimpleEditorNotificationEntityGeneratedImpl(eid, initialized, this)
}
