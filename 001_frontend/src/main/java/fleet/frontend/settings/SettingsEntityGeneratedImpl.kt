/*
 * Backs SettingsEntity with the database: each property getter reads its attribute for this entity
 * id through RTget, and each setter writes it through RTset. The attribute ids come from the
 * SettingsEntityGeneratedSchema passed in, which is also the factory that builds these instances
 * from an entity id and an initialized flag. Values come back untyped and are cast to the declared
 * type with as, and BaseEntity receives SettingsEntity::class as the entity type.
 */
package fleet.frontend.settings

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.frontend.fus.SettingsReporter

class SettingsEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: SettingsEntityGeneratedSchema) :
  BaseEntity(eid, SettingsEntity::class, initialized), SettingsEntity {
  override var aliases: List<String>
    get() = RTget(this, entitySchema.aliasesAttr) as List<String>
    set(value) = RTset(this, entitySchema.aliasesAttr, value)
  override var dependency: SettingsDependency<*>?
    get() = RTget(this, entitySchema.dependencyAttr) as SettingsDependency<*>?
    set(value) = RTset(this, entitySchema.dependencyAttr, value)
  override var forciblyHiddenFromUi: Boolean
    get() = RTget(this, entitySchema.forciblyHiddenFromUiAttr) as Boolean
    set(value) = RTset(this, entitySchema.forciblyHiddenFromUiAttr, value)
  override var group: SettingsGroup
    get() = RTget(this, entitySchema.groupAttr) as SettingsGroup
    set(value) = RTset(this, entitySchema.groupAttr, value)
  override var key: String
    get() = RTget(this, entitySchema.keyAttr) as String
    set(value) = RTset(this, entitySchema.keyAttr, value)
  /**
   * This cast, like the List one, is unchecked because of erasure, so element types are not
   * verified here.
   */
  override var locations: Set<SettingsLocation>
    get() = RTget(this, entitySchema.locationsAttr) as Set<SettingsLocation>
    set(value) = RTset(this, entitySchema.locationsAttr, value)
  override var optionsNames: ((LazySettingsDocument) -> Map<Any, String>)?
    get() = RTget(this, entitySchema.optionsNamesAttr) as ((LazySettingsDocument) -> Map<Any, String>)?
    set(value) = RTset(this, entitySchema.optionsNamesAttr, value)
  override var presentableName: String?
    get() = RTget(this, entitySchema.presentableNameAttr) as String?
    set(value) = RTset(this, entitySchema.presentableNameAttr, value)
  /**
   * Priority is a non-null Int, so it is boxed with as Any before RTset and cast back with as Int
   * on read.
   */
  override var priority: Int
    get() = ((RTget(this, entitySchema.priorityAttr)) as Int)
    set(value) = RTset(this, entitySchema.priorityAttr, value as Any)
  override var renderer: CustomSettingsKeyView?
    get() = RTget(this, entitySchema.rendererAttr) as CustomSettingsKeyView?
    set(value) = RTset(this, entitySchema.rendererAttr, value)
  override var reporter: SettingsReporter?
    get() = RTget(this, entitySchema.reporterAttr) as SettingsReporter?
    set(value) = RTset(this, entitySchema.reporterAttr, value)
  override var setting: SettingsKey<*>
    get() = RTget(this, entitySchema.settingAttr) as SettingsKey<*>
    set(value) = RTset(this, entitySchema.settingAttr, value)
  override var suffixRender: SettingsControlSuffixView?
    get() = RTget(this, entitySchema.suffixRenderAttr) as SettingsControlSuffixView?
    set(value) = RTset(this, entitySchema.suffixRenderAttr, value)
  override var units: SettingsUnits?
    get() = RTget(this, entitySchema.unitsAttr) as SettingsUnits?
    set(value) = RTset(this, entitySchema.unitsAttr, value)
}
