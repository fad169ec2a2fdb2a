package fleet.frontend.code.extract

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import noria.model.Action
import noria.model.ActionId
import noria.model.CommonTrigger
import noria.model.buildAction

/**
 * The refactorings of the editor menu: extract the expression at the caret into a variable
 * ([CommonTrigger.ExtractVariable]) or a function ([CommonTrigger.ExtractFunction]), and inline the symbol at the
 * caret ([CommonTrigger.Inline]). They run in writable documents, as sagas of the code plugin.
 */
fun ContributionScope.extractActions(pluginScope: PluginScope) = actions(
  extractAction("editor/extract-variable", "Extract Variable", CommonTrigger.ExtractVariable, "variable", pluginScope),
  extractAction("editor/extract-function", "Extract Function", CommonTrigger.ExtractFunction, "function", pluginScope),
  refactoringAction("editor/inline", "Inline", CommonTrigger.Inline, pluginScope) { editor -> inline(editor, pluginScope) },
)

private fun extractAction(id: String, name: String, trigger: CommonTrigger, extractType: String, pluginScope: PluginScope): Action =
  refactoringAction(id, name, trigger, pluginScope) { editor -> extract(editor, extractType, pluginScope) }

private fun refactoringAction(
  id: String,
  name: String,
  trigger: CommonTrigger,
  pluginScope: PluginScope,
  run: suspend (fleet.common.document.EditorEntity) -> Unit,
): Action = buildAction(ActionId(id), name) {
  shortcut(trigger)
  val editorData = required(FleetDataKeys.editorEntity)
  dynamic {
    val editor = editorData.value
    if (!editor.document.writable) return@dynamic
    callback { pluginScope.saga(editor) { run(editor) } }
  }
}
