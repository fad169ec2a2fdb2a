/*
 * Keeps the three attribute ids from registration and creates an entity object for each eid,
 * passing itself so the accessors reach those attributes.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class RunTaskContextActionsProviderEntityGeneratedSchema(val contextActionsProviderAttr: Long, val priorityAttr: Long, val taskTypeAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = RunTaskContextActionsProviderEntityGeneratedImpl(eid, initialized, this)
}
