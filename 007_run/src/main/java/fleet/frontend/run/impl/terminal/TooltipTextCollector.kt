/*
 * Writes each string emitted by a flow into the terminal tab's tooltipText inside a change block.
 */
package fleet.frontend.run.impl.terminal

import fleet.kernel.change
import kotlinx.coroutines.flow.FlowCollector

internal class TooltipTextCollector(
  private val terminalEntity: TerminalTabEntity,
) : FlowCollector<String> {
  override suspend fun emit(value: String) {
    change {
      terminalEntity.tooltipText = value
    }
  }
}
