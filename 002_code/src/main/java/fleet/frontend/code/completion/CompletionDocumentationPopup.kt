/*
 * Documentation popup entity that extends the base documentation entity with a required link to a
 * completion session.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.Unique

import fleet.frontend.code.documentation.BaseDocEntity

interface CompletionDocumentationPopup : BaseDocEntity {
  @Unique
  @CascadeDeleteBy
  var completionSession: CompletionSessionEntity
}
