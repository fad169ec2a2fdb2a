/*
 * Keeps both RunTaskEntity attribute ids and creates entities that read them through this shared
 * schema.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class RunTaskEntityGeneratedSchema(val runTaskDataAttr: Long, val taskTypeAttr: Long) : EntityFactory {

  override fun create(eid: Int, initialized: Boolean): Entity = RunTaskEntityGeneratedImpl(eid, initialized, this)

}
