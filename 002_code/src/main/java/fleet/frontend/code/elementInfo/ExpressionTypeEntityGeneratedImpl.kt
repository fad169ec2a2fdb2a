/*
 * Implements ExpressionTypeEntity on top of the entity store. Each property read fetches the value
 * stored under the schema's attribute id and casts it to the property type, and each write stores
 * the new value through RTset. The schema object supplies those attribute ids and creates these
 * instances.
 */
package fleet.frontend.code.elementInfo

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.document.LocalRangeMarker

class ExpressionTypeEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: ExpressionTypeEntityGeneratedSchema,
) : BaseEntity(
  eid = eid,
  type = ExpressionTypeEntity::class,
  initialized = initialized,
),
  ExpressionTypeEntity {
  override var presentation: String
    get() = RTget<Any>(this, entitySchema.presentationAttr) as String
    set(presentation_) = RTset(this, entitySchema.presentationAttr, presentation_)
  override var range: LocalRangeMarker
    get() = RTget<Any>(this, entitySchema.rangeAttr) as LocalRangeMarker
    set(range_) = RTset(this, entitySchema.rangeAttr, range_)
}
