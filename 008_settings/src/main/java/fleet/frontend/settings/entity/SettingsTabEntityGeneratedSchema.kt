/*
 * Holds the attribute id and creates SettingsTabEntityGeneratedImpl instances that use it for
 * every read and write.
 */
package fleet.frontend.settings.entity

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class SettingsTabEntityGeneratedSchema(
  val navigationCommandsAttr: Long
) : EntityFactory {

  override fun create(eid: Int, initialized: Boolean): Entity =
    SettingsTabEntityGeneratedImpl(eid, initialized, this)
}
