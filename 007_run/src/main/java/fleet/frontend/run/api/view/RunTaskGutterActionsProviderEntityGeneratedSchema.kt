/*
 * Holds the three attribute ids resolved during registration and builds entity implementations
 * that receive this schema together with the entity id and initialized flag.
 */
package fleet.frontend.run.api.view

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class RunTaskGutterActionsProviderEntityGeneratedSchema(
  val priorityAttr: Long,
  val runGutterElementsProviderAttr: Long,
  val taskTypeAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = RunTaskGutterActionsProviderEntityGeneratedImpl(eid, initialized, this)
}
