/*
 * Implements the theme entity's three properties by reading and writing database attributes
 * through RTget and RTset. The attribute ids come from the schema object passed in at
 * construction. Each getter casts the stored value to the declared type without a check, so a
 * value of another type makes the cast throw.
 */
package fleet.frontend.theme

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.dock.api.ThemeId
import fleet.themes.FleetTheme

class FleetThemeEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: fleet.frontend.theme.FleetThemeEntityGeneratedSchema) : BaseEntity(eid = eid, entityClass = FleetThemeEntity::class, initialized = initialized), FleetThemeEntity {
  /**
   * The setter only forwards the new value to RTset, so whatever storage or transaction rules
   * apply are decided there.
   */
  override var editable: Boolean
    get() = RTget(this, entitySchema.editableAttr) as Boolean
    set(value) {
      RTset(this, entitySchema.editableAttr, value)
    }
  override var id: ThemeId
    get() = RTget(this, entitySchema.idAttr) as ThemeId
    set(value) {
      RTset(this, entitySchema.idAttr, value)
    }
  override var theme: FleetTheme
    get() = RTget(this, entitySchema.themeAttr) as FleetTheme
    set(value) {
      RTset(this, entitySchema.themeAttr, value)
    }
}
