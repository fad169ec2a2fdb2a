package fleet.frontend.run.impl.terminal.view

import andel.editor.SimpleMutableEditor
import andel.intervals.Interval
import andel.intervals.Intervals
import andel.lines.Fold
import fleet.frontend.run.impl.terminal.TerminalState
import fleet.kernel.plugins.PluginScope
import noria.Cell
import noria.ui.components.editor.EditorModel

/**
 * Folds [foldData]'s range of the terminal's editor, or unfolds it when it is folded: [foldId] is then the id of
 * its interval among the editor's folds. The edit goes through [editorModel], in order with the terminal's own.
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
internal suspend fun toggleTerminalFold(
  pluginScope: PluginScope,
  editorModel: EditorModel,
  terminalState: Cell<TerminalState>,
  foldId: Long?,
  foldData: Interval<Long, Fold>,
) {
  editorModel.mutate {
    val editor = this as SimpleMutableEditor
    val layout = editor.editorLayout.state
    val folds = layout.folds as Intervals<Long, Fold>
    editor.editorLayout.state = layout.copy(
      folds = if (foldId != null) folds.removeByIds(listOf(foldId)) else folds.addIntervals(listOf(foldData))
    )
  }.join()
}
