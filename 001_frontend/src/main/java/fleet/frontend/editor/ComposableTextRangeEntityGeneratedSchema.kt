package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/**
 * Attribute ids in alphabetical property order, as the registrar passes them.
 */
class ComposableTextRangeEntityGeneratedSchema(
  val documentAttr: Long,
  val editorAttr: Long,
  val rangeAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = ComposableTextRangeEntityGeneratedImpl(eid, initialized, this)
}
