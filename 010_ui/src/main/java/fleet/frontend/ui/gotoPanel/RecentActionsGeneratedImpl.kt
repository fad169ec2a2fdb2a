/*
 * Implements the entity by routing the actionIDs property through RTget and RTset on the attribute
 * id held by the schema, so this class keeps no backing field for it.
 */
package fleet.frontend.ui.gotoPanel

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.util.bifurcan.List
import noria.model.ActionId

internal class RecentActionsGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: RecentActionsGeneratedSchema,
) : BaseEntity(eid, RecentActions::class, initialized), RecentActions
{
  override var actionIDs: List<ActionId>
    get() = RTget(entitySchema.actionIDsAttr) as List<ActionId>
    set(value) = RTset(entitySchema.actionIDsAttr, value)
}
