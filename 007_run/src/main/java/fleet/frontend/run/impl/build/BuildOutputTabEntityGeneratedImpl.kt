/*
 * Backs the tab entity's property with database access: the getter reads the attribute whose id
 * the schema holds and casts the result, and the setter writes the new value to that attribute.
 */
package fleet.frontend.run.impl.build

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.run.impl.build.BuildProgressEntity

class BuildOutputTabEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: fleet.frontend.run.impl.build.BuildOutputTabEntityGeneratedSchema,
) : BaseEntity(eid, BuildOutputTabEntity::class, initialized), BuildOutputTabEntity {
  /**
   * The schema passed in must come from the registrar, so that this attribute id matches the
   * declared attribute.
   */
  override var buildProgressEntity: BuildProgressEntity
    get() = RTget(entitySchema.buildProgressEntityAttr) as BuildProgressEntity
    set(value) = RTset(entitySchema.buildProgressEntityAttr, value)
}
