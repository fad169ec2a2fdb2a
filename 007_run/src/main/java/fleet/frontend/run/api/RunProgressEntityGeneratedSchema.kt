/*
 * Holds the attribute ids found during registration and creates an entity object for each eid,
 * passing itself so the accessors can address those attributes.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class RunProgressEntityGeneratedSchema(val progressesAttr: Long, val canceledAttr: Long, val runNodeAttr: Long, val errorAttr: Long, val titleAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = RunProgressEntityGeneratedImpl(eid, initialized, this)
}
