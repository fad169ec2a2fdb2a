/*
 * Holds SettingsCustomPropertyEntity attribute ids and creates entities that read through them.
 */
package fleet.frontend.settings

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class SettingsCustomPropertyEntityGeneratedSchema(
    val groupAttr: Long,
    val propertyAttr: Long): EntityFactory {
  /**
   * Passes itself, so each created instance shares these ids.
   */
  override fun create(eid: Int, initialized: Boolean): Entity {
    return SettingsCustomPropertyEntityGeneratedImpl(eid = eid, initialized = initialized, entitySchema = this)
  }
}
