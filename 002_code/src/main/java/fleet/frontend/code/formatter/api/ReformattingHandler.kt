package fleet.frontend.code.formatter.api

import fleet.common.document.DocumentEntity
import fleet.frontend.editor.typing.BaseEditorHandler
import fleet.protocol.code.formatter.ExternalFormattingTool

/**
 * editor handler that reformats documents
 */
@Deprecated(message = "Use fleet.frontend.code.formatter.api.FrontendContributeFormatterKt.registerFrontendFormatter instead")
abstract class ReformattingHandler : BaseEditorHandler<ReformattingHandler>() {

  /**
   * check if this handler can reformat the [document]
   */
  open fun isApplicable(document: DocumentEntity): Boolean = true

  /**
   * get list of any external formatting tools needed for this code style configured
   */
  open fun getExternalFormattingTools(document: DocumentEntity): List<ExternalFormattingTool> = emptyList()

  /**
   * reformat the [document] using the given [externalFormattingTools].
   * By default delegates to the original handler, if any, and returns false otherwise.
   * Returns whether the reformat caused side effects.
   */
  open suspend fun reformatCausedSideEffects(document: DocumentEntity, mode: ReformatMode, externalFormattingTools: List<ExternalFormattingTool>): Boolean =
    originalHandler?.reformatCausedSideEffects(document, mode, externalFormattingTools) ?: false
}
