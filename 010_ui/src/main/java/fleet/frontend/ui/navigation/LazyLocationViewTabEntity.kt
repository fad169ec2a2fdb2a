/*
 * Declares a database entity that carries a mutable error message string.
 */
package fleet.frontend.ui.navigation

import com.jetbrains.rhizomedb.LegacyEntity

interface LazyLocationViewTabEntity: LegacyEntity {
  var errorMessage: String
}
