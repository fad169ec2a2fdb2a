/*
 * Declares test data keys under the "run.terminal.view" prefix for the terminal view's state cell
 * and focus node.
 */
package fleet.frontend.run.impl.terminal.view

import fleet.compose.theme.TestDataKey
import fleet.compose.theme.TestDataKeys
import fleet.frontend.run.impl.terminal.TerminalState

import noria.Cell
import noria.ui.core.FocusNode

object TerminalViewKeys : TestDataKeys("run.terminal.view") {
    val stateCell: TestDataKey<Cell<TerminalState>> = key("state.cell")

    val focusRef: TestDataKey<FocusNode> = key("focus.ref")
}
