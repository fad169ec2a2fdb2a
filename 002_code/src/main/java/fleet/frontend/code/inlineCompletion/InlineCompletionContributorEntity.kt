/*
 * Database entity that links a unique name to one inline completion contributor.
 */
package fleet.frontend.code.inlineCompletion

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

interface InlineCompletionContributorEntity : LegacyEntity {
  @Unique
  var name: String
  var contributor: InlineCompletionContributor
}
