package fleet.frontend.lang

import fleet.api.workspace.DocumentLocation
import fleet.api.workspace.document.LanguageId
import fleet.common.document.DocumentCodeProfileEntity

/**
 * What the document syntax updater reads of one code profile: the syntax provider that applies to
 * it now, its language and location, and the profile itself.
 */
data class DocumentSyntaxQueryResult(
  val provider: DocumentSyntaxProvider?,
  val languageId: LanguageId?,
  val location: DocumentLocation?,
  val documentProfile: DocumentCodeProfileEntity,
)
