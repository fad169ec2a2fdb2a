/*
 * Declares a stored pairing of a unique string identifier with a reformatting handler.
 */
package fleet.frontend.code.formatter.api

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

interface ReformattingHandlerEntity : LegacyEntity {
  @Unique
  var identifier: String
  var handler: ReformattingHandler
}
