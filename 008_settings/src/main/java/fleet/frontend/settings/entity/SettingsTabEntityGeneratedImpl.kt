/*
 * Backs the navigationCommands property with a database attribute whose id comes from the schema
 * passed to the constructor. Reads go through RTget and writes go through RTset.
 */
package fleet.frontend.settings.entity

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import kotlinx.coroutines.flow.MutableStateFlow

class SettingsTabEntityGeneratedImpl(
  eid: Int, initialized: Boolean, val entitySchema: SettingsTabEntityGeneratedSchema
) : BaseEntity(eid, SettingsTabEntity::class, initialized), SettingsTabEntity {
  override var navigationCommands: MutableStateFlow<SettingsNavigationCommand?>
    get() {
      // The attribute value comes back untyped, so it is cast here.
      return RTget(this, entitySchema.navigationCommandsAttr) as MutableStateFlow<SettingsNavigationCommand?>
    }
    set(value) {
      RTset(this, entitySchema.navigationCommandsAttr, value)
    }
}
