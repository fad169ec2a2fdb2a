/*
 * Holds the five attribute ids that CancelJobOnCaretMoveEntityGeneratedImpl reads and writes, and
 * creates that implementation for each entity id.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class CancelJobOnCaretMoveEntityGeneratedSchema(
  val editorAttr: Long,
  val documentAttr: Long,
  val initialOffsetAnchorAttr: Long,
  val cancellableJobAttr: Long,
  val sourceIdAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = CancelJobOnCaretMoveEntityGeneratedImpl(eid, initialized, this)
}
