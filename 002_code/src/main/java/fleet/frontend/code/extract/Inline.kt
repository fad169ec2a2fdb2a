/*
 * Runs the Inline action at the editor's primary caret. It shows an error hint and stops if there
 * is no inline service or the service rejects the caret position. Otherwise it asks the service to
 * inline at the primary selection, shows the errors one per line if every response failed, and
 * else runs the chosen response's changes as quick-fix actions named "Inline".
 */
package fleet.frontend.code.extract

import andel.text.intersectsNonStrict
import fleet.common.code.extract.InlineService
import fleet.common.document.EditorEntity
import fleet.common.document.SourcePosition
import fleet.common.document.SymbolLocation
import fleet.common.services.singleService
import fleet.frontend.code.daemon.ui.runQuickFixActions
import fleet.frontend.editor.multiCaret
import fleet.frontend.editor.withEditorCancellation
import fleet.kernel.plugins.PluginScope
import fleet.kernel.withEntities
import fleet.rpc.core.retry

suspend fun inline(editor: EditorEntity, pluginScope: PluginScope) {
  withEntities(editor) {
    val service = singleService(InlineService::class, editor)
    if (service == null) {
      createErrorHint(editor, "Inline is not available")
      return@withEntities
    }
    val position = SourcePosition(editor.document, editor.multiCaret.primaryCaret.offset)
    val canBeApplied = service.canInline(position)
    if (!canBeApplied) {
      createErrorHint(editor, "Inline is not available")
      return@withEntities
    }
    val sourceLocation = SymbolLocation(editor.document) {
      editor.multiCaret.primaryCaret.selection
    }
    val references = service.getExpressions(sourceLocation)

    val responses = retry {
      withEditorCancellation(editor) {
        service.applyInline(sourceLocation)
      }
    }
    val errors = errorsFromResponses(responses)
    // The action stops only when every response carries an error, so a mix of failed and
    // successful responses still goes on to the choice below.
    if (errors.all { it != null }) {
      createErrorHint(editor, errors.filterNotNull().joinToString(separator = "\n"))
      return@withEntities
    }
    val resultToApply = if (responses.size == 1) {
      responses[0]
    }
    else {
      // the reference under the caret, if exactly one matches
      val editedReferenceLocation = references.singleOrNull {
        it.targetRange.intersectsNonStrict(sourceLocation.targetRange)
      }
      // With several responses, chooseResultToApply gets the references gathered before applying
      // and the one the selection overlaps, or null if none or several overlap.
      chooseResultToApply(responses, editor, pluginScope, references, editedReferenceLocation, 0)
    }

    runQuickFixActions(resultToApply.changesToApply.actions, editor, pluginScope, name = "Inline")
  }
}
