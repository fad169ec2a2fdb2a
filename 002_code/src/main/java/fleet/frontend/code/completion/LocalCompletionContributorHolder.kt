/*
 * Entity storing a completion contributor under an identifier marked @Unique.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

interface LocalCompletionContributorHolder : LegacyEntity {

  @Unique
  var identifier: String
  var contributor: LocalCompletionContributor

}
