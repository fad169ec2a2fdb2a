/*
 * Implements the solution property entity by routing each property through the schema's
 * attributes. Reads go to RTget and writes to RTset, and setValue does its write inside a kernel
 * change.
 */
package fleet.frontend.settings.layout

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.fs.SharedProjectRootEntity

/**
 * eid and initialized are passed on to BaseEntity, and entitySchema supplies the attribute for
 * every property.
 */
class SolutionPropertySettingEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: SolutionPropertySettingEntityGeneratedSchema) : BaseEntity(eid, SolutionPropertySettingEntity::class, initialized), SolutionPropertySettingEntity {
  /**
   * Getters cast what RTget returns, and a null or differently typed stored value makes the String
   * cast throw.
   */
  override var name: String
    get() = RTget(this, entitySchema.nameAttr) as String
    set(value) {
      RTset(this, entitySchema.nameAttr, value)
    }
  override var options: Set<String>
    get() = RTget(this, entitySchema.optionsAttr) as Set<String>
    set(value) {
      RTset(this, entitySchema.optionsAttr, value)
    }
  override var root: SharedProjectRootEntity
    get() = RTget(this, entitySchema.rootAttr) as SharedProjectRootEntity
    set(value) {
      RTset(this, entitySchema.rootAttr, value)
    }
  override var value: String?
    get() = RTget(this, entitySchema.valueAttr) as String?
    set(value) {
      RTset(this, entitySchema.valueAttr, value)
    }

  /** Sets [value] as the setting's value, in a change of its own. */
  override suspend fun setValue(value: String) {
    // The this@ label targets the property rather than the parameter named value.
    fleet.kernel.change { this@SolutionPropertySettingEntityGeneratedImpl.value = value }
  }
}
