/*
 * For each incoming PluginsConfig, emits the bundled commands followed by that config's own
 * commands; values that are not PluginsConfig fail the cast.
 */
package fleet.frontend

import fleet.bundles.PluginsConfig
import kotlinx.coroutines.flow.FlowCollector

class PluginConfigResolutionCollector<T>(
  private val downstream: FlowCollector<List<Any?>>,
  private val bundledCommands: List<Any?>,
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    val config = value as PluginsConfig
    downstream.emit(bundledCommands + config.commands)
  }
}
