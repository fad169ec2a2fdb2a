/*
 * Keeps the attribute ids found at registration and serves as the entity factory. It builds each
 * implementation instance with this schema, so the instance's properties resolve through these
 * ids.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

internal class RunAnythingPresentationEntityGeneratedSchema(
  presentationAttr: Long,
  taskTypeAttr: Long,
) : EntityFactory {
  var presentationAttr: Long = presentationAttr
    private set

  var taskTypeAttr: Long = taskTypeAttr
    private set

  override fun create(eid: Int, initialized: Boolean): Entity {
    return RunAnythingPresentationEntityGeneratedImpl(
      eid = eid,
      initialized = initialized,
      entitySchema = this,
    )
  }
}
