/*
 * Holds the attribute ids of FoldRendererEntity and builds each entity through
 * FoldRendererEntityGeneratedImpl, passing itself along.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class FoldRendererEntityGeneratedSchema(
  val kClassAttr: Long,
  val rendererAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = FoldRendererEntityGeneratedImpl(eid, initialized, this)
}
