/*
 * Declares the stored shape of an action: the Action itself, its ActionId, a shortcut flag, and
 * sets of triggers and tags, each with database annotations.
 */
package fleet.frontend.actions

import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Many
import com.jetbrains.rhizomedb.Unique
import noria.model.Action
import noria.model.ActionId
import noria.model.ActionTag
import noria.model.CommonTrigger

internal interface ActionEntity: LegacyEntity {
  var action: Action
  @Unique
  var identifier: ActionId
  @Indexed
  var directShorcutsEnabled: Boolean
  @Many
  @Indexed
  var shortcuts: Set<CommonTrigger>
  @Many
  @Indexed
  var tags: Set<ActionTag>
}
