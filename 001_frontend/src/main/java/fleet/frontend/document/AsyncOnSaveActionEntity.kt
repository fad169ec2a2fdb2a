/*
 * Declares a database entity that pairs an on-save event handler with a unique identifier.
 */
package fleet.frontend.document

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

interface AsyncOnSaveActionEntity : LegacyEntity {
  var handler: AsyncOnSaveEventHandler

  @Unique
  var identifier: String
}
