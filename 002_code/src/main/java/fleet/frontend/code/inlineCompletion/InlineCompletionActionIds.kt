/*
 * Gives each inline completion command a fixed action id string, which each constant wraps once as
 * an ActionId when it is built.
 */
package fleet.frontend.code.inlineCompletion

import noria.model.ActionId

enum class InlineCompletionActionIds(id: String) {
  CompleteLine("editor/inline-completion/complete-line"),
  CompleteWord("editor/inline-completion/complete-word"),
  CompleteStatement("editor/inline-completion/complete-statement"),
  Close("editor/inline-completion/cancel");

  val id: ActionId = ActionId(id)
}
