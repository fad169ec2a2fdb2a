/*
 * Backs ReportedActionsEntity with database storage: each access to actionsIds goes through the
 * attribute id held by the shared schema object.
 */
package fleet.frontend.actions

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import noria.model.ActionId

class ReportedActionsEntityGeneratedImpl(eid: Int,
                                                   initialized: kotlin.Boolean,
                                                   val entitySchema: ReportedActionsEntityGeneratedSchema) : BaseEntity(eid, ReportedActionsEntity::class, initialized), ReportedActionsEntity {
  /**
   * The getter casts the stored value to List<ActionId>; the setter writes the whole list at once.
   */
  override var actionsIds: List<ActionId>
    get() = RTget(this, entitySchema.actionsIdsAttr) as List<ActionId>
    set(value) = RTset(this, entitySchema.actionsIdsAttr, value)
}
