/*
 * Applies a fix from a list event, and stops propagation only when it handled one.
 */
package fleet.frontend.code.daemon.ui

import fleet.kernel.plugins.PluginScope

import noria.model.Propagate
import noria.ui.events.HandlerScope

internal class ApplyFixHandler(
  private val pluginScope: PluginScope,
  private val altEnterState: AltEnterEntity,
) : (HandlerScope, List<DaemonFix>) -> Propagate {
  override fun invoke(scope: HandlerScope, items: List<DaemonFix>): Propagate {
    // This is null for zero items or for several, so both cases return CONTINUE.
    val item = items.singleOrNull()
    return if (item != null) {
      applyFixOptions(
        pluginScope,
        altEnterState,
        item
      )
      Propagate.STOP
    }
    else Propagate.CONTINUE
  }
}
