/*
 * Declares an entity type whose only attribute, actionId, is marked unique.
 */
package fleet.frontend.actions

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

import noria.model.ActionId

interface KeyBoundableActionEntity : LegacyEntity {
  @Unique
  var actionId: ActionId
}
