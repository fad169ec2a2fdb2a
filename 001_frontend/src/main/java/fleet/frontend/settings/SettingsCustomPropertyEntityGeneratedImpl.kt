/*
 * Runtime implementation of SettingsCustomPropertyEntity whose properties read and write database
 * attributes through the attribute ids held by its generated schema.
 */
package fleet.frontend.settings

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class SettingsCustomPropertyEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  entitySchema: SettingsCustomPropertyEntityGeneratedSchema): BaseEntity(eid, SettingsCustomPropertyEntity::class, initialized), SettingsCustomPropertyEntity {
  /**
   * Supplies groupAttr and propertyAttr; it is assigned in init, so it is set before any property
   * access.
   */
  val entitySchema: SettingsCustomPropertyEntityGeneratedSchema

  /**
   * The getter casts the stored value, and the setter replaces this entity's attribute.
   */
  override var group: SettingsGroup
    get() = RTget(this as Entity, entitySchema.groupAttr) as fleet.frontend.settings.SettingsGroup
    set(group_) { RTset(this as Entity, entitySchema.groupAttr, group_) }
  override var property: CustomSettingsProperty
    get() = RTget(this as Entity, entitySchema.propertyAttr) as fleet.frontend.settings.CustomSettingsProperty
    set(property_) { RTset(this as Entity, entitySchema.propertyAttr, property_) }
  
  init {
    this.entitySchema = entitySchema
  }
}
