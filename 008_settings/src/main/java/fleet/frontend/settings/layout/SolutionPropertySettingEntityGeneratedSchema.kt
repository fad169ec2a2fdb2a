package fleet.frontend.settings.layout

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/**
 * Holds the attribute ids the registrar resolved; the entities it creates read and write through them.
 */
class SolutionPropertySettingEntityGeneratedSchema(
  val nameAttr: Long,
  val optionsAttr: Long,
  val rootAttr: Long,
  val valueAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity =
    SolutionPropertySettingEntityGeneratedImpl(eid, initialized, this)
}
