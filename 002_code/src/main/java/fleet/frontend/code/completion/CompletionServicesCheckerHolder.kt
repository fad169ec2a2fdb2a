/*
 * Database entity that holds one mutable CompletionServicesChecker under the checker attribute.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.LegacyEntity

interface CompletionServicesCheckerHolder: LegacyEntity {
  var checker: CompletionServicesChecker
}
