/*
 * Holds the four attribute ids found at registration and acts as the entity factory, binding each
 * created implementation to these ids.
 */
package fleet.frontend.run.impl.macro

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class MacroValueSupportEntityGeneratedSchema(
  val hostIdAttr: Long,
  val sourceAttr: Long,
  val tempDirAttr: Long,
  val userNameAttr: Long,

) : EntityFactory{
  override fun create(eid: Int, initialized: Boolean): Entity {
    return MacroValueSupportEntityGeneratedImpl(
      eid,
      initialized,
      this
    )
  }
}
