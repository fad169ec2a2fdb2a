/*
 * Implements ExplicitlyOpenedScratchEntity by reading and writing scratchTab through RTget and
 * RTset with the attribute id held by its schema.
 */
package fleet.frontend.editor.scratch

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class ExplicitlyOpenedScratchEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: ExplicitlyOpenedScratchEntityGeneratedSchema
) : BaseEntity(eid, ExplicitlyOpenedScratchEntity::class, initialized), ExplicitlyOpenedScratchEntity {
  /**
   * The getter casts the stored value and throws if it is null or not a ScratchTabEntity.
   */
  override var scratchTab: ScratchTabEntity
    get() = this@ExplicitlyOpenedScratchEntityGeneratedImpl.RTget(entitySchema.scratchTabAttr) as ScratchTabEntity
    set(value) = this@ExplicitlyOpenedScratchEntityGeneratedImpl.RTset(entitySchema.scratchTabAttr, value)
}
