/*
 * Implements EditingWatchEntity over the entity database: each getter reads and each setter writes
 * the attribute whose id the shared schema supplies, and the getter casts the raw stored value to
 * the property type.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.debug.BoundDebugWatchEntity
import fleet.frontend.navigation.ViewEntity

@Suppress("DEPRECATION")
class EditingWatchEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: EditingWatchEntityGeneratedSchema
) : BaseEntity(
  eid,
  EditingWatchEntity::class,
  initialized
),
  EditingWatchEntity {
  /**
   * A nullable cast, so an unset watch reads back as null.
   */
  override var editingWatchEntity: BoundDebugWatchEntity?
    get() = ((RTget(this, entitySchema.editingWatchEntityAttr) as BoundDebugWatchEntity?))
    set(value) = RTset(this, entitySchema.editingWatchEntityAttr, value)

  /**
   * A non-null cast, so reading this before toolEntity has been set fails.
   */
  override var toolEntity: ViewEntity<*>
    get() = ((RTget(this, entitySchema.toolEntityAttr) as ViewEntity<*>))
    set(value) = RTset(this, entitySchema.toolEntityAttr, value)
}
