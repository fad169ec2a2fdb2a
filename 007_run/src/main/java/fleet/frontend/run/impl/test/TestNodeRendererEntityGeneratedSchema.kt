/*
 * Keeps the two attribute ids from registration and creates entity objects that read and write
 * through them.
 */
package fleet.frontend.run.impl.test

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class TestNodeRendererEntityGeneratedSchema(
  val rendererAttr: Long,
  val taskTypeAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return TestNodeRendererEntityGeneratedImpl(eid, initialized, this)
  }
}
