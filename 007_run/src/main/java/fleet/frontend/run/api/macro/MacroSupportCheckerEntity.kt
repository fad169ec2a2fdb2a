/*
 * Database entity storing a mutable predicate over file addresses.
 */
package fleet.frontend.run.api.macro

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.FileAddress

interface MacroSupportCheckerEntity : LegacyEntity {
  var checker: (FileAddress) -> Boolean
}
