/*
 * Wraps updateTerminalTooltipText as a suspending function object that can be passed around.
 */
package fleet.frontend.run.impl.terminal

internal object TooltipUpdater : suspend () -> Unit {
  override suspend fun invoke() {
    updateTerminalTooltipText()
  }
}
