/*
 * Entity storing a function that supplies owner strings for ActionOwnerValidator.
 */
package fleet.frontend.actions

import com.jetbrains.rhizomedb.LegacyEntity

interface ActionOwnersProviderEntity : LegacyEntity {
  var ownersProvider: () -> List<String>
}
