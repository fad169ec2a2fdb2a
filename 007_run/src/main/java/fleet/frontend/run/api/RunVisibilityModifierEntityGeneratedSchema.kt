/*
 * Holds the attribute ids the registrar found and serves as the factory that creates entities
 * bound to these ids.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class RunVisibilityModifierEntityGeneratedSchema(
  val modifierAttr: Long,
  val taskTypeAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return RunVisibilityModifierEntityGeneratedImpl(eid, initialized, this)
  }
}
