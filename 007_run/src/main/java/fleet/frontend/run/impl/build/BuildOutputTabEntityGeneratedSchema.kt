/*
 * Holds the resolved attribute id and serves as the factory that builds tab entity objects for
 * given entity ids, passing itself to each one.
 */
package fleet.frontend.run.impl.build

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class BuildOutputTabEntityGeneratedSchema(
  val buildProgressEntityAttr: Long,
): EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = BuildOutputTabEntityGeneratedImpl(
    eid = eid, initialized = initialized,
    entitySchema = this
  )
}
