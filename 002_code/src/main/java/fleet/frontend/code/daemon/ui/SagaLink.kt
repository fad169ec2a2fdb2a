/*
 * Event handler that starts a saga in the plugin scope and runs LoadFixes there, so fixes load
 * asynchronously into the shared list.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.runtime.snapshots.SnapshotStateList
import fleet.frontend.code.documentation.BaseDocEntity
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import noria.ui.events.HandlerScope

private class SagaLink(
  private val pluginScope: PluginScope,
  private val entity: BaseDocEntity,
  private val fixes: SnapshotStateList<DaemonFix>,
) : (HandlerScope) -> Unit {
  override fun invoke(handlerScope: HandlerScope) {
    pluginScope.saga {
      // The saga's own coroutine scope is passed as the task's argument.
      LoadFixes(entity, fixes)(this)
    }
  }
}
