/*
 * Holds the scratch tab's three attribute ids and creates entity instances that read their
 * attributes through them.
 */
package fleet.frontend.editor.scratch

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/** GENERATED */
class ScratchTabEntityGeneratedSchema(
  val parentAttr: Long,
  val focusCounterAttr: Long,
  val useCounterAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = ScratchTabEntityGeneratedImpl(eid, initialized, this)
}
