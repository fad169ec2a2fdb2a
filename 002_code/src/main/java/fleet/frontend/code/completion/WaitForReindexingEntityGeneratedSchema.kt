/*
 * Creates WaitForReindexingEntity instances, handing each one this schema with its editor
 * attribute id.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class WaitForReindexingEntityGeneratedSchema(
  val editorAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = WaitForReindexingEntityGeneratedImpl(eid, initialized, this)
}
