/*
 * Wraps the arguments of one fold toggle, foldId possibly null, so that invoking the object later
 * as a suspend function passes them unchanged to toggleTerminalFold.
 */
package fleet.frontend.run.impl.terminal.view

import andel.intervals.Interval
import andel.lines.Fold

import fleet.frontend.run.impl.terminal.TerminalState
import fleet.kernel.plugins.PluginScope

import noria.Cell
import noria.ui.components.editor.EditorModel

private class TerminalFoldToggle(
  private val pluginScope: PluginScope,
  private val editorModel: EditorModel,
  private val terminalState: Cell<TerminalState>,
  private val foldId: Long?,
  private val foldData: Interval<Long, Fold>,
) {
  suspend operator fun invoke() {
    toggleTerminalFold(pluginScope, editorModel, terminalState, foldId, foldData)
  }
}
