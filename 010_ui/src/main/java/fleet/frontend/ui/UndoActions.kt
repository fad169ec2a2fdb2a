package fleet.frontend.ui

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.intentCallback
import fleet.frontend.editor.redoLastEdit
import fleet.frontend.editor.undoLastEdit
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import noria.model.ActionId
import noria.model.CommonTrigger
import noria.model.buildAction

internal enum class UndoActionIds(id: String) {
  Undo("editor/undo"),
  Redo("editor/redo");

  val id: ActionId = ActionId(id)
}

/** Undo and redo in the focused editor, on the current user's undo log of its document. */
fun ContributionScope.undoActions(pluginScope: PluginScope) {
  actions(
    buildAction(UndoActionIds.Undo.id, "Undo") {
      allowSupervisor()
      shortcut(CommonTrigger.Undo)
      val editor = required(FleetDataKeys.editorEntity)
      intentCallback(pluginScope) { undoLastEdit(getValue(editor)) }
    },
    buildAction(UndoActionIds.Redo.id, "Redo") {
      allowSupervisor()
      shortcut(CommonTrigger.Redo)
      val editor = required(FleetDataKeys.editorEntity)
      intentCallback(pluginScope) { redoLastEdit(getValue(editor)) }
    },
  )
}

/**
 * The interline widgets of an editor (the boxes drawn between its lines) take part in no action of
 * this package; nothing of it is to be registered for them.
 */
fun ContributionScope.interlineAwareActions() {
}
