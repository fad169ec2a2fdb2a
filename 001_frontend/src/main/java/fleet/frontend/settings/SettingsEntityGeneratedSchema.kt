/*
 * Holds the numeric attribute ids that SettingsEntityGeneratedImpl reads and writes, and acts as
 * the EntityFactory that turns an entity id into an implementation instance bound to this schema.
 */
package fleet.frontend.settings

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class SettingsEntityGeneratedSchema(
  val aliasesAttr: Long,
  val dependencyAttr: Long,
  val forciblyHiddenFromUiAttr: Long,
  val groupAttr: Long,
  val keyAttr: Long,
  val locationsAttr: Long,
  val optionsNamesAttr: Long,
  val presentableNameAttr: Long,
  val priorityAttr: Long,
  val rendererAttr: Long,
  val reporterAttr: Long,
  val settingAttr: Long,
  val suffixRenderAttr: Long,
  val unitsAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = SettingsEntityGeneratedImpl(eid, initialized, this)
}
