/*
 * Keeps the three attribute ids and, as the factory, builds each entity impl from its eid,
 * initialized flag and this schema.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class RunTaskUiElementsProviderEntityGeneratedSchema(val priorityAttr: Long, val taskTypeAttr: Long, val uiElementsProviderAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = RunTaskUiElementsProviderEntityGeneratedImpl(eid, initialized, this)
}
