/*
 * Backs DebugSessionLayoutEntity with values held in the entity database: each property reads and
 * writes its own attribute through RTget and RTset. The attribute ids come from the schema object
 * passed in at construction. Getters cast the stored value to the declared type, so a value of
 * another type fails on read.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.debug.DebugSessionEntity

class DebugSessionLayoutEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  schemaGen: DebugSessionLayoutEntityGeneratedSchema,
) : BaseEntity(eid, DebugSessionLayoutEntity::class, initialized), DebugSessionLayoutEntity {
  /**
   * Every accessor reads its attribute id from this shared schema, so all reads and writes go to
   * the ids the registrar resolved.
   */
  val entitySchema: DebugSessionLayoutEntityGeneratedSchema = schemaGen

  override var focusPlace: DebugViewFocusPlace
    get() {
      return RTget(this, entitySchema.focusPlaceAttr) as DebugViewFocusPlace
    }
    set(value: DebugViewFocusPlace) {
      RTset(this, entitySchema.focusPlaceAttr, value)
    }

  override var session: DebugSessionEntity
    get() {
      return RTget(this, entitySchema.sessionAttr) as DebugSessionEntity
    }
    set(value: DebugSessionEntity) {
      RTset(this, entitySchema.sessionAttr, value)
    }

  override var watchesFocusPlace: DebugViewWatchesFocusPlace
    get() {
      return RTget(this, entitySchema.watchesFocusPlaceAttr) as DebugViewWatchesFocusPlace
    }
    set(value: DebugViewWatchesFocusPlace) {
      RTset(this, entitySchema.watchesFocusPlaceAttr, value)
    }
}
