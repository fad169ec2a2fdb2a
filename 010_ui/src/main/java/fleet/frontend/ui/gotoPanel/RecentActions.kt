/*
 * Database entity with one mutable attribute: a list of action identifiers.
 */
package fleet.frontend.ui.gotoPanel

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.util.bifurcan.List
import noria.model.ActionId

interface RecentActions : LegacyEntity {
  var actionIDs: List<ActionId>
}
