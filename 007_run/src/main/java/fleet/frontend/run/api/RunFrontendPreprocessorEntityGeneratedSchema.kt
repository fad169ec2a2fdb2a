/*
 * Keeps the three attribute ids and creates entity objects by eid, handing itself to each one.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class RunFrontendPreprocessorEntityGeneratedSchema(public val preprocessorAttr: Long, public val priorityAttr: Long, public val taskTypeAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = RunFrontendPreprocessorEntityGeneratedImpl(eid, initialized, this)
}
