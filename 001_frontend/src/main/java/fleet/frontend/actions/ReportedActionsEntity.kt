/*
 * Declares a database entity holding a mutable list of action identifiers.
 */
package fleet.frontend.actions

import com.jetbrains.rhizomedb.LegacyEntity

import noria.model.ActionId

interface ReportedActionsEntity: LegacyEntity {
  var actionsIds: List<ActionId>
}
