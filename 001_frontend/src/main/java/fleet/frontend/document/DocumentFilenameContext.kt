/*
 * Groups the inputs for naming a scratch document: the scratch entity, any suggested name, the
 * available suggesters and the current text.
 */
package fleet.frontend.document

import andel.text.Text
import fleet.common.document.ScratchDocumentEntity
import fleet.common.document.extensions.DocumentFilenameSuggesterEntity
import fleet.common.document.extensions.SuggestedDocumentNameEntity

internal class DocumentFilenameContext(
  val scratch: ScratchDocumentEntity,
  val name: SuggestedDocumentNameEntity?,
  val suggesters: List<DocumentFilenameSuggesterEntity>,
  val text: Text,
)
