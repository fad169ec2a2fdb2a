/*
 * Memo callback that reads the current TerminalState from its cell through the supplied context
 * and returns only its height.
 */
package fleet.frontend.run.impl.terminal.view

import fleet.frontend.run.impl.terminal.TerminalState
import noria.Cell
import noria.NoriaContext

private class TerminalHeightMemo(private val terminalStateCell: Cell<TerminalState>) :
  Function1<NoriaContext, Int> {
  override fun invoke(memo: NoriaContext): Int = memo.read(terminalStateCell).height
}
