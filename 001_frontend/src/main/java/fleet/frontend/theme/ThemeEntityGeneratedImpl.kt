/*
 * Implements the theme entity's three properties by passing reads and writes to RTget and RTset
 * with the attribute ids held by the given schema. The getters cast results to the declared types
 * without checking, so a stored value of another type makes the cast throw.
 */
package fleet.frontend.theme

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.dock.api.ThemeId

class ThemeEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: ThemeEntityGeneratedSchema) : BaseEntity(eid = eid, entityClass = ThemeEntity::class, initialized = initialized), ThemeEntity {
  /**
   * The getter casts whatever RTget returns straight to Boolean, with no fallback when the value
   * has another type.
   */
  override var isEditable: Boolean
    get() = RTget(this, entitySchema.isEditableAttr) as Boolean
    set(value) {
      RTset(this, entitySchema.isEditableAttr, value)
    }
  override var name: String
    get() = RTget(this, entitySchema.nameAttr) as String
    set(value) {
      RTset(this, entitySchema.nameAttr, value)
    }
  override var themeId: ThemeId
    get() = RTget(this, entitySchema.themeIdAttr) as ThemeId
    set(value) {
      RTset(this, entitySchema.themeIdAttr, value)
    }
}
