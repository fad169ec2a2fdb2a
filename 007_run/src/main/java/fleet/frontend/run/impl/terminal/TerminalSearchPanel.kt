package fleet.frontend.run.impl.terminal

import androidx.compose.foundation.layout.BoxScope
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.output.EntityWithOutput
import noria.NoriaContext
import noria.StateCell

/**
 * What the terminal of [runNode] shows over its text: the floating [toolbar] of a run node's terminal. (The search
 * panel of [terminalState]'s text would show here too; no search session of a terminal is opened in this build.)
 */
@Suppress("UNUSED_PARAMETER")
internal fun TerminalSearchPanelWithFloatingToolbar(
  boxScope: BoxScope,
  terminalState: StateCell<TerminalState>,
  runNode: EntityWithOutput,
  toolbar: NoriaContext.(RunNodeEntity, EntityWithOutput) -> Unit,
) {
  val node = runNode as? RunNodeEntity ?: return
  (boxScope as NoriaContext).toolbar(node, runNode)
}
