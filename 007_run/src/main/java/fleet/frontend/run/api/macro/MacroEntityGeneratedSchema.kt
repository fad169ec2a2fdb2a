/*
 * Holds the four attribute ids produced at registration and builds entity instances that receive
 * this schema, so each entity can reach those ids.
 */
package fleet.frontend.run.api.macro

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class MacroEntityGeneratedSchema(
  val contextsAttr: Long,
  val evaluatorAttr: Long,
  val nameAttr: Long,
  val priorityAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return MacroEntityGeneratedImpl(eid, initialized, this)
  }
}
