/*
 * Concrete entity class whose properties are views over database attributes: each accessor reads
 * or writes through RTget/RTset using an attribute id held by the schema object that created it.
 */
package fleet.frontend.layout

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.fs.BinaryFileEntity
import fleet.frontend.navigation.NavigationParameters

class BinaryFileViewEntityGeneratedImpl(eid: Int, initialized: Boolean, entitySchema: BinaryFileViewEntityGeneratedSchema)
    : BaseEntity(eid, BinaryFileViewEntity::class, initialized), BinaryFileViewEntity {
  val entitySchema: BinaryFileViewEntityGeneratedSchema = entitySchema
  /**
   * The getter's cast throws if the stored value is missing or is not a BinaryFileEntity.
   */
  override var fileEntity: BinaryFileEntity
  get() = RTget(this, entitySchema.fileEntityAttr) as BinaryFileEntity
  set(value) = RTset(this, entitySchema.fileEntityAttr, value)
  override var originalNavigationParameters: NavigationParameters
  get() = RTget(this, entitySchema.originalNavigationParametersAttr) as NavigationParameters
  set(value) = RTset(this, entitySchema.originalNavigationParametersAttr, value)
}
