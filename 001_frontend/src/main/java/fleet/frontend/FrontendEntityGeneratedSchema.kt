/*
 * Keeps the shipId and shipParams attribute ids and creates FrontendEntityGeneratedImpl entities
 * that read and write through them.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

internal class FrontendEntityGeneratedSchema(
  val shipIdAttr: Long,
  val shipParamsAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = FrontendEntityGeneratedImpl(eid, initialized, this)
}
