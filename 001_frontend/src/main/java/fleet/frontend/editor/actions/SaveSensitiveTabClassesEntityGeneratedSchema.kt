/*
 * Factory holding the kClass attribute id; each create call builds an entity bound to this schema,
 * so its accessors use that id.
 */
package fleet.frontend.editor.actions

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class SaveSensitiveTabClassesEntityGeneratedSchema internal constructor(
  public val kClassAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return SaveSensitiveTabClassesEntityGeneratedImpl(eid, initialized, this)
  }
}
